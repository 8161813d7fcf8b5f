/*
 * Binds JiGouBean entries to item_shequ rows with name, tel1 and an optional address block. The
 * holder comes from ViewUtils.inject on first inflation and is reused through the view's tag.
 * getView decides for each row whether the address block is shown.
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

public class SheQuAdapter extends BaseAdapter {
	private List<JiGouBean> datas;
	private Context con;

	public SheQuAdapter(List<JiGouBean> datas, Context con) {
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
			convertView = LayoutInflater.from(con).inflate(R.layout.item_shequ,
					null);
			hand = new Hand();
			ViewUtils.inject(hand, convertView);
			convertView.setTag(hand);
		} else {
			hand = (Hand) convertView.getTag();
		}

		hand.name.setText(datas.get(position).jigou);
		hand.tel.setText(datas.get(position).tel1);
		// An empty place hides the whole address layout. A non-empty one sets the text and makes
		// the layout visible again, which a recycled row that was hidden earlier needs. The GONE
		// branch leaves the old text in place, where it stays out of sight.
		if(datas.get(position).place.length()>0){
			hand.address.setText(datas.get(position).place);
			hand.addressLayout.setVisibility(View.VISIBLE);
		}else{
			hand.addressLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * ViewUtils.inject fills these fields from the item_shequ ids; addressLayout is the container
	 * toggled for the place text.
	 */
	class Hand {
		@ViewInject(R.id.item_shequ_name)
		TextView name;
		
		@ViewInject(R.id.item_shequ_tel)
		TextView tel;
		
		@ViewInject(R.id.item_shequ_address)
		TextView address;
		
		@ViewInject(R.id.item_shequ_addresslayout)
		LinearLayout addressLayout;
	}
}
