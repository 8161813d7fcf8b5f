/*
 * Adapts a list of EducationBean entries to item_education2 rows. Each row is recycled through a
 * Handler holder that xUtils fills from its @ViewInject ids and that is kept in the view's tag.
 * getView copies schoolname, zhuanye and date verbatim and builds the xueli line with a fallback
 * label when xueli is empty.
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
import com.jalrifen.mingong.bean.EducationBean;

import java.util.List;

public class EducationAdapter2 extends BaseAdapter {
	private List<EducationBean> datas;
	private Context con;

	public EducationAdapter2(List<EducationBean> datas, Context con) {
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
					R.layout.item_education2, null);
			hand = new Handler();
			ViewUtils.inject(hand, convertView);
			convertView.setTag(hand);
		} else {
			hand = (Handler) convertView.getTag();
		}

		EducationBean bean = datas.get(position);
		hand.name.setText(bean.schoolname);
		hand.zhuanye.setText(bean.zhuanye);

		// An empty xueli shows the fixed unknown text; any other value, say "X", is appended after
		// the label prefix.
		if (bean.xueli.equals("")) {
			hand.xueli.setText("学历:未知");
		} else {
			hand.xueli.setText("学历：" + bean.xueli);
		}

		hand.date.setText(bean.date);

		return convertView;
	}

	/**
	 * This is the row holder. ViewUtils.inject assigns each field from the matching id in
	 * item_education2 when the row is first inflated.
	 */
	class Handler {
		@ViewInject(R.id.item_education_schoolname)
		TextView name;
		@ViewInject(R.id.item_education_date)
		TextView date;
		@ViewInject(R.id.item_education_zhuanye)
		TextView zhuanye;
		@ViewInject(R.id.item_education_xueli)
		TextView xueli;
	}
}
