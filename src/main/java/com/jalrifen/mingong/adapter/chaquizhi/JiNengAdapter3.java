/*
 * Shows JiNengBean entries as item_jineng3 rows, copying name, leibie, shulian and ages into four
 * text views with no formatting. A new row is inflated and bound once through ViewUtils.inject
 * into a Handler kept in the view's tag, and later calls reuse that holder.
 */
package com.jalrifen.mingong.adapter.chaquizhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.JiNengBean;

import java.util.List;

public class JiNengAdapter3 extends BaseAdapter {
	private List<JiNengBean> datas;
	private Context con;

	public JiNengAdapter3(List<JiNengBean> datas, Context con) {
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
		Handler hand;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(
					R.layout.item_jineng3, null);
			hand = new Handler();
			ViewUtils.inject(hand, convertView);
			convertView.setTag(hand);
		} else {
			hand = (Handler) convertView.getTag();
		}

		// Every field is set on each call, since a recycled row still shows the previous entry's
		// text.
		JiNengBean bean = datas.get(position);

		hand.age.setText(bean.ages);
		hand.leibie.setText(bean.leibie);
		hand.shulian.setText(bean.shulian);
		hand.name.setText(bean.name);

		return convertView;
	}

	/**
	 * Field names follow the item_jineng ids; the bean's ages value lands in the view named age.
	 */
	class Handler {
		@ViewInject(R.id.item_jineng_name)
		TextView name;
		@ViewInject(R.id.item_jineng_leibie)
		TextView leibie;
		@ViewInject(R.id.item_jineng_shulian)
		TextView shulian;
		@ViewInject(R.id.item_jineng_age)
		TextView age;
	}
}
