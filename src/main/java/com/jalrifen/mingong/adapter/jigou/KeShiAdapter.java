/*
 * Binds JiGouBean entries to item_keshi rows showing the jigou name and tel1. A row is inflated
 * and its Hand holder injected by ViewUtils only when no recycled view arrives; otherwise the
 * holder is read back from the tag.
 */
package com.jalrifen.mingong.adapter.jigou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.JiGouBean;

import java.util.List;

public class KeShiAdapter extends BaseAdapter {
	private List<JiGouBean> datas;
	private Context con;

	public KeShiAdapter(List<JiGouBean> datas, Context con) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Hand hand;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.item_keshi,
					null);
			hand = new Hand();
			ViewUtils.inject(hand, convertView);
			convertView.setTag(hand);
		} else {
			hand = (Hand) convertView.getTag();
		}

		// Both texts are rewritten on every call so a recycled row drops the previous entry's
		// values.
		hand.name.setText(datas.get(position).jigou);
		hand.tel.setText(datas.get(position).tel1);
		return convertView;
	}

	/**
	 * This holder's fields are filled by ViewUtils.inject from the item_keshi ids, including the
	 * call container.
	 */
	class Hand {
		@ViewInject(R.id.item_keshi_name)
		TextView name;
		
		@ViewInject(R.id.item_keshi_tel)
		TextView tel;
		
		@ViewInject(R.id.item_keshi_call)
		LinearLayout call;
	}
}
