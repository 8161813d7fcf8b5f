/*
 * Lists FirstBean names in item_pop rows and marks as selected the row whose index equals
 * position, so one row at a time is highlighted. setSelection changes that index and calls
 * notifyDataSetChanged, which makes the visible rows rebind and moves the highlight.
 */
package com.jalrifen.mingong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.FirstBean;

import java.util.List;

public class Pop1Adapter extends BaseAdapter {
	private List<FirstBean> datas;
	private Context con;
	/**
	 * Index of the highlighted row. It is not range-checked, so a value outside 0 to count-1
	 * highlights no row.
	 */
	private int position = 0;

	public Pop1Adapter(Context con, List<FirstBean> datas, int position) {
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

		hand.name.setText(datas.get(i).firstname);
		// Both branches are needed because a recycled row may still carry the selected state from
		// the row it showed before.
		if(position==i){
			hand.name.setSelected(true);
		}else{
			hand.name.setSelected(false);
		}
		return v;
	}

	public void setSelection(int position) {
		this.position = position;
		notifyDataSetChanged();
	}

	/**
	 * The highlighted row: the group being browsed.
	 */
	public int getSelection() {
		return position;
	}

	private class Handler {
		TextView name;
	}
}
