/*
 * Lists JingYanBean entries in item_jingyan2 rows. The Handler is filled by findViewById casts
 * when a row is first inflated and is then reused through the view's tag. getView fills
 * zhiweimingcheng, compayname and date from the bean and shows pay with a monthly unit suffix.
 */
package com.jalrifen.mingong.adapter.chaquizhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.JingYanBean;

import java.util.List;

public class JingYanAdapter2 extends BaseAdapter {
	private List<JingYanBean> datas;
	private Context con;

	public JingYanAdapter2(List<JingYanBean> datas, Context con) {
		super();
		this.con = con;
		this.datas = datas;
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
	public View getView(int position, View v, ViewGroup parent) {
		Handler hand;
		if (v == null) {
			v = LayoutInflater.from(con).inflate(R.layout.item_jingyan2, null);
			hand = new Handler();
			// Each cast assumes the id names a TextView in item_jingyan2; any other view type
			// fails here with ClassCastException.
			hand.name = (TextView) v.findViewById(R.id.item_jingyan_name);
			hand.date = (TextView) v.findViewById(R.id.item_jingyan_date);
			hand.com_name = (TextView) v.findViewById(R.id.item_jingyan_comname);
			hand.miaoshu = (TextView) v.findViewById(R.id.item_jingyan_miaoshu);
			v.setTag(hand);
		} else {
			hand = (Handler) v.getTag();
		}
		// The bean is looked up again for each field; all four texts are rewritten so a recycled
		// row drops old values.
		hand.name.setText(datas.get(position).zhiweimingcheng);
		hand.com_name.setText(datas.get(position).compayname);
		hand.date.setText(datas.get(position).date);
		// pay is concatenated with the 元/月 suffix, so a pay of "3000" shows as 3000元/月.
		hand.miaoshu.setText(datas.get(position).pay + "元/月");
		return v;
	}

	class Handler {
		TextView name;
		TextView date;
		TextView com_name;
		TextView miaoshu;
	}
}
