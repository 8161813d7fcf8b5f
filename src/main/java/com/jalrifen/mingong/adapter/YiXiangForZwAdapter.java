/*
 * Shows YiXiangBean entries in item_yixiangforzw rows with three text fields: work type, work
 * status and pay. Each inflated row gets a Handler whose fields ViewUtils injects from the row,
 * and the holder is kept as the tag so recycled rows reuse it.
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
import com.jalrifen.mingong.bean.YiXiangBean;

import java.util.List;

public class YiXiangForZwAdapter extends BaseAdapter {
	private Context con;
	private List<YiXiangBean> datas;
	public YiXiangForZwAdapter(List<YiXiangBean> datas,Context con) {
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
			v = LayoutInflater.from(con).inflate(R.layout.item_yixiangforzw, null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		} else {
			hand = (Handler) v.getTag();
		}
		// The bean is fetched once per call and all three of its values are written every time, so
		// a recycled row shows only the current item.
		YiXiangBean bean = datas.get(i);
		hand.direction.setText(bean.gongzhong);
		// The view held in jingyan receives the bean's workstatus value.
		hand.jingyan.setText(bean.workstatus);
		hand.salary.setText(bean.pay);
		return v;
	}

	class Handler {
		@ViewInject(R.id.item_zwyx_direction)
		TextView direction;
		@ViewInject(R.id.item_zwyx_experience)
		TextView jingyan;
		@ViewInject(R.id.item_zwyx_salary)
		TextView salary;
	}
}
