/*
 * Binds a list of skill entries to list rows. Each row shows a numbered label and the entry's
 * name, category, years and proficiency text, and it has edit and delete buttons. Those buttons
 * work on the hosting JiNeng2Activity, which only the three-argument constructor sets. An edit tap
 * stores the tapped bean on the activity and calls setPage(1). A delete tap passes the row's
 * position to fragment1.showDeleteDialog.
 */
package com.jalrifen.mingong.adapter.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.JiNeng2Activity;
import com.jalrifen.mingong.bean.JiNengBean;

import java.util.List;

public class JiNengAdapter extends BaseAdapter{

	private List<JiNengBean> datas;
	private Context con;
	JiNeng2Activity ac;
	
	public JiNengAdapter(List<JiNengBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public JiNengAdapter(List<JiNengBean> datas,JiNeng2Activity ac,Context con) {
		this.datas = datas;
		this.con = con;
		this.ac = ac;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View v, ViewGroup parent) {

		// The first inflation injects the row's views into a Handler kept as the view's tag, and
		// each later reuse of that row reads the Handler back from the tag.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_jineng,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		// The label carries the 1-based position, so position 0 shows the number 1.
		hand.num.setText("技能"+(i+1));
		hand.name.setText(datas.get(i).name);
		hand.leibie.setText(datas.get(i).leibie);
		hand.ages.setText(datas.get(i).ages);
		hand.shulian.setText(datas.get(i).shulian);
		// Setting both listeners on every bind replaces the ones from the row's previous use, so
		// the captured position i always matches the displayed bean.
		hand.edit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ac.bean = datas.get(i);
				ac.setPage(1);
			}
		});
		hand.delete.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ac.fragment1.showDeleteDialog(i);
			}
		});
		return v;
	}
	
	class Handler{
		@ViewInject(R.id.item_jineng_num)
		TextView num;
		@ViewInject(R.id.item_jineng_name)
		TextView name;
		@ViewInject(R.id.item_jineng_leibie)
		TextView leibie;
		@ViewInject(R.id.item_jineng_shulian)
		TextView shulian;
		@ViewInject(R.id.item_jineng_ages)
		TextView ages;
		@ViewInject(R.id.item_jineng_edit)
		TextView edit;
		@ViewInject(R.id.item_jineng_delete)
		TextView delete;
	}

}
