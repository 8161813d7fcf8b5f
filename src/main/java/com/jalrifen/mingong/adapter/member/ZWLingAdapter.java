/*
 * Binds a list of job postings to the rows of the ZPLingActivity screen. Each row shows a fixed
 * header, the position name, the category and the pay text from xinzi. Edit taps store the bean on
 * the activity and call setPage(1), and delete taps pass the position to
 * fragment1.showDeleteDialog. Header taps open ZWDetail3Activity. Every tap goes through the
 * activity, so only the three-argument constructor yields rows whose buttons work.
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
import com.jalrifen.mingong.activity.ZWDetail3Activity;
import com.jalrifen.mingong.activity.member.ZPLingActivity;
import com.jalrifen.mingong.bean.ZWBean;

import java.util.List;

public class ZWLingAdapter extends BaseAdapter{

	private List<ZWBean> datas;
	private Context con;
	ZPLingActivity ac;
	
	public ZWLingAdapter(List<ZWBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public ZWLingAdapter(List<ZWBean> datas,ZPLingActivity ac,Context con) {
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

		// A Handler is created and injected once per inflated row, kept in the tag, and reused
		// when the row is recycled.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_zwling,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		hand.num.setText("招聘详情");
		hand.zwname.setText(datas.get(i).zhiweiname);
		hand.leibie.setText(datas.get(i).leibie);
		// The pay view is filled from the bean's xinzi field.
		hand.pay.setText(datas.get(i).xinzi);
		// All three listeners are set again on every bind, replacing the previous position's
		// handlers on a reused row.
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
		hand.num.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The extras are the posting's id, memberid from ac.config.getUid() (where
				// ZWCompanyAdapter uses getId()), and type 2.
				Intent in = new Intent(ac,ZWDetail3Activity.class);
				in.putExtra("id", datas.get(i).id);
				in.putExtra("memberid", ac.config.getUid());
				in.putExtra("type", 2);
				ac.startNewActivity(in);
			}
		});
		return v;
	}
	
	class Handler{
		@ViewInject(R.id.item_zwl_num)
		TextView num;
		@ViewInject(R.id.item_zwl_zwname)
		TextView zwname;
		@ViewInject(R.id.item_zwl_leibie)
		TextView leibie;
		@ViewInject(R.id.item_zwl_pay)
		TextView pay;
		@ViewInject(R.id.item_zwl_edit)
		TextView edit;
		@ViewInject(R.id.item_zwl_delete)
		TextView delete;
	}

}
