/*
 * Binds a list of training entries to list rows. Each row shows a numbered label, the item name,
 * the institution and a year-month date range. The rows' edit and delete buttons work on the
 * hosting PeiXun2Activity, which only the three-argument constructor sets. An edit copies the
 * tapped bean into the activity and calls setPage(1). A delete passes the position to
 * fragment1.showDeleteDialog.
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
import com.jalrifen.mingong.activity.member.PeiXun2Activity;
import com.jalrifen.mingong.bean.PeiXunBean;

import java.util.List;

public class PeiXunAdapter extends BaseAdapter{

	private List<PeiXunBean> datas;
	private Context con;
	PeiXun2Activity ac;
	
	public PeiXunAdapter(List<PeiXunBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public PeiXunAdapter(List<PeiXunBean> datas,PeiXun2Activity ac,Context con) {
		this.con = con;
		this.datas = datas;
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

		// The views are injected into a Handler once per inflated row and are then read back from
		// the tag whenever Android hands the row back for reuse.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_peixun,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		hand.num.setText("培训经历"+(i+1));
		hand.name.setText(datas.get(i).item_name);
		hand.jigou.setText(datas.get(i).jigou_name);
		// Each time must contain a '-', because indexes 0 and 1 of the split are read without a
		// length check. A value without a '-' throws ArrayIndexOutOfBoundsException. "yyyy-MM"
		// renders as yyyy, the year marker, MM and the month marker.
		String[] time1 = datas.get(i).starttime.split("-");
		String[] time2 = datas.get(i).endtime.split("-");
		hand.date.setText(""+time1[0]+"年"+time1[1]+"月——"+time2[0]+"年"+time2[1]+"月");
		// Listeners are reassigned on every bind so the captured i matches the bean the row now
		// shows.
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
		@ViewInject(R.id.item_peixun_num)
		TextView num;
		@ViewInject(R.id.item_peixun_name)
		TextView name;
		@ViewInject(R.id.item_peixun_date)
		TextView date;
		@ViewInject(R.id.item_peixun_jigou)
		TextView jigou;
		@ViewInject(R.id.item_peixun_edit)
		TextView edit;
		@ViewInject(R.id.item_peixun_delete)
		TextView delete;
	}

}
