/*
 * Binds CompanyZWBean entries to item_company_zhiwei rows, filling six text fields per row: name,
 * head count with a unit suffix, pay with a prefix, education, experience and validity. A Handler
 * holder is injected once per inflated row and kept as the view tag, and recycled rows reuse it.
 */
package com.jalrifen.mingong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.CompanyZWBean;

import java.util.List;

public class CompanyZWAdapter extends BaseAdapter {
	private Context con;
	private List<CompanyZWBean> datas;

	public CompanyZWAdapter(List<CompanyZWBean> datas, Context con) {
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
	public View getView(int i, View v, ViewGroup parent) {
		Handler hand;
		if (v == null) {
			v = LayoutInflater.from(con).inflate(R.layout.item_company_zhiwei,
					null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		} else {
			hand = (Handler) v.getTag();
		}
		// All six fields are set on every call, so a recycled row never keeps text from the item
		// it showed before.
		hand.name.setText(datas.get(i).name);
		// number is joined to the suffix as it is, so a value of 5 shows as "5人".
		hand.number.setText(datas.get(i).number+"人");
		hand.pay.setText("薪金："+datas.get(i).pay);
		hand.xueli.setText(datas.get(i).xueli);
		hand.jingyan.setText(datas.get(i).jingyan);
		hand.youxiaoqi.setText(datas.get(i).youxiaoqi);
		return v;
	}

	class Handler {
		@ViewInject(R.id.item_com_name)
		TextView name;
		@ViewInject(R.id.item_com_number)
		TextView number;
		@ViewInject(R.id.item_com_pay)
		TextView pay;
		@ViewInject(R.id.item_com_xueli)
		TextView xueli;
		@ViewInject(R.id.item_com_jingyan)
		TextView jingyan;
		@ViewInject(R.id.item_com_youxiaoqi)
		TextView youxiaoqi;
	}

}
