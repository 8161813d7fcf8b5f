/*
 * Shows SecondBean names in item_pop rows, with the row at index position drawn as selected. The
 * index is fixed when the adapter is built, since this class has no method to change it.
 */
package com.jalrifen.mingong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.SecondBean;

import java.util.List;

public class PopAdapter extends BaseAdapter {
	private List<SecondBean> datas;
	private Context con;
	/**
	 * Highlighted row index. A value outside the list marks no row.
	 */
	private int position = 0;

	public PopAdapter(Context con, List<SecondBean> datas, int position) {
		this.datas = datas;
		this.con = con;
		this.position = position;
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
			hand = new Handler();
			v = LayoutInflater.from(con).inflate(R.layout.item_pop, null);
			hand.name = (TextView) v.findViewById(R.id.itempop_name);
			v.setTag(hand);
		} else {
			hand = (Handler)v.getTag();
		}

		hand.name.setText(datas.get(i).secondname);
		// The other rows are set to not selected because a recycled row may keep the selected
		// state from its earlier use.
		if(position==i){
			hand.name.setSelected(true);
		}else{
			hand.name.setSelected(false);
		}
		return v;
	}

	private class Handler {
		TextView name;
	}
}
