/*
 * Binds a list of job postings to the rows of the ZWEditActivity screen. Each row shows a fixed
 * header, the position name, the category and the headcount. Tapping the header opens
 * ZWDetail2Activity for that posting. Edit stores the posting on the activity and calls
 * setPage(1), and delete asks fragment1 to show its dialog for that position. All three taps use
 * the activity, which only the three-argument constructor sets.
 */
package com.jalrifen.mingong.adapter.member;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.ZWDetail2Activity;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.bean.ZWBean;

import java.util.List;

public class ZWCompanyAdapter extends BaseAdapter{

	private List<ZWBean> datas;
	private Context con;
	ZWEditActivity ac;
	
	public ZWCompanyAdapter(List<ZWBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public ZWCompanyAdapter(List<ZWBean> datas,ZWEditActivity ac,Context con) {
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

		// The first inflation injects the views into a Handler stored as the tag, and recycled
		// rows read that Handler back.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_zwedit,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		hand.num.setText("招聘详情");
		hand.zwname.setText(datas.get(i).zhiweiname);
		hand.hangye.setText(datas.get(i).leibie);
		// The headcount is joined by string concatenation to a fixed suffix character, so a value
		// of 5 shows as 5 followed by that character.
		hand.renshu.setText(datas.get(i).renshu+"人");
		hand.num.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The extras are the posting's id, companyid from ac.config.getId(), and type 2.
				Intent in = new Intent(ac,ZWDetail2Activity.class);
				in.putExtra("id", datas.get(i).id);
				in.putExtra("companyid", ac.config.getId());
				in.putExtra("type", 2);
				ac.startNewActivity(in);
			}
		});
		// Listeners are replaced on each bind, so a recycled row's buttons act on its current
		// position i.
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
		@ViewInject(R.id.item_zwe_num)
		TextView num;
		@ViewInject(R.id.item_zwe_name)
		TextView zwname;
		@ViewInject(R.id.item_zwe_hangye)
		TextView hangye;
		@ViewInject(R.id.item_zwe_renshu)
		TextView renshu;
		@ViewInject(R.id.item_zwe_edit)
		TextView edit;
		@ViewInject(R.id.item_zwe_delete)
		TextView delete;
	}

}
