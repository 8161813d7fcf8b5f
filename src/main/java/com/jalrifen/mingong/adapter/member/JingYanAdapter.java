/*
 * Binds a list of work-experience entries to list rows. Each row shows a numbered label, the job
 * title, the company and a date range in year and month. The rows use the item_peixun layout and
 * its view ids. Edit and delete taps go to the hosting JingYan2Activity, which only the
 * three-argument constructor sets. An edit stores the bean on the activity and calls setPage(1),
 * and a delete hands the position to fragment1.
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
import com.jalrifen.mingong.activity.member.JingYan2Activity;
import com.jalrifen.mingong.bean.JingYanBean;

import java.util.List;

public class JingYanAdapter extends BaseAdapter{

	private List<JingYanBean> datas;
	private Context con;
	private JingYan2Activity ac;
	
	public JingYanAdapter(List<JingYanBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public JingYanAdapter(List<JingYanBean> datas,JingYan2Activity ac,Context con) {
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

		// The first inflation keeps the injected Handler as the view's tag, and a recycled view
		// reuses it.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_peixun,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		hand.num.setText("工作经验"+(i+1));
		hand.zhiweiname.setText(datas.get(i).zhiweimingcheng);
		hand.comname.setText(datas.get(i).compayname);
		// Both times are split on '-'. If either time has fewer than two parts, the date line is
		// left blank. Otherwise "yyyy-MM-dd" yields yyyy, the year marker, MM and the month marker
		// for each end, joined by a double dash, and any third part is ignored.
		String[] time1 = datas.get(i).starttime.split("-");
		String[] time2 = datas.get(i).endtime.split("-");
		hand.date.setText(time1.length<2||time2.length<2 ? "" : ""+time1[0]+"年"+time1[1]+"月——"+time2[0]+"年"+time2[1]+"月");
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
				// The position is passed instead of the bean, so it refers to the list index at
				// the moment this row was bound.
				ac.fragment1.showDeleteDialog(i);
			}
		});
		return v;
	}
	
	class Handler{
		@ViewInject(R.id.item_peixun_num)
		TextView num;
		@ViewInject(R.id.item_peixun_name)
		TextView zhiweiname;
		@ViewInject(R.id.item_peixun_date)
		TextView date;
		@ViewInject(R.id.item_peixun_jigou)
		TextView comname;
		@ViewInject(R.id.item_peixun_edit)
		TextView edit;
		@ViewInject(R.id.item_peixun_delete)
		TextView delete;
	}

}
