/*
 * Shows JiGouBean entries as single-label item_jigou rows. The holder is bound once by
 * ViewUtils.inject and reused through the view's tag. Besides setting the jigou text, getView
 * edits the label's LinearLayout margins according to whether the position is even or odd.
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

public class JiGouBaiHaoAdapter extends BaseAdapter {
	private List<JiGouBean> datas;
	private Context con;

	public JiGouBaiHaoAdapter(List<JiGouBean> datas, Context con) {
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
			convertView = LayoutInflater.from(con).inflate(R.layout.item_jigou,
					null);
			hand = new Hand();
			ViewUtils.inject(hand, convertView);
			convertView.setTag(hand);
		} else {
			hand = (Hand) convertView.getTag();
		}

		hand.jigou.setText(datas.get(position).jigou);
		
		// The cast requires the label's parent in item_jigou to be a LinearLayout; the params
		// object is edited in place.
		LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) hand.jigou.getLayoutParams();
		
		// Even positions get a 2 px right and bottom margin and odd ones only the bottom: position
		// 0 gives (0,0,2,2) and position 1 gives (0,0,0,2). Both branches set all four values, so
		// a recycled row never keeps the other parity's margin.
		if(position%2==0){
			par.setMargins(0, 0, 2, 2);
		}else{
			par.setMargins(0, 0, 0, 2);
		}
		
		return convertView;
	}

	class Hand {
		@ViewInject(R.id.item_jigou_name)
		TextView jigou;
	}
}
