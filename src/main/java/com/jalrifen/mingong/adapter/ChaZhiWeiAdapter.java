/*
 * Binds CompanyBean entries to item_chazhiwei rows that show the company name, pay, position name
 * and a remote image. Each inflated row gets a Handler holder whose views are injected once, and
 * the holder is kept as the view tag for reuse when the list recycles the row.
 */
package com.jalrifen.mingong.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.CompanyBean;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;

import java.util.List;

public class ChaZhiWeiAdapter extends BaseAdapter {
	private Context con;
	private List<CompanyBean> datas;

	public ChaZhiWeiAdapter(Activity ac, List<CompanyBean> datas, Context con) {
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
			// Inflating with a null parent means the list does not apply the layout parameters
			// declared on the layout's root.
			v = LayoutInflater.from(con).inflate(R.layout.item_chazhiwei, null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		} else {
			hand = (Handler) v.getTag();
		}
		CompanyBean bean = datas.get(i);
		// An empty companyId shows a fixed label in place of compayname.
		if (bean.companyId.equals("")) {
			hand.compayname.setText("招聘公司：个人");
		} else {
			hand.compayname.setText("招聘公司：" + bean.compayname);
		}
		hand.pay.setText(bean.pay);
		hand.zhiwei.setText(bean.zhiweimingcheng);
		// The image URL is MinGongConfig.IMGURL_HEAD followed by the stored path, with pic_man as
		// the placeholder. A null or empty path sets com_icon_def directly instead, which also
		// replaces any image left from the row's earlier item.
		if (bean.imgurl != null && !bean.imgurl.equals("")) {
			ImageUtil.getInstance().loadImage(
					MinGongConfig.IMGURL_HEAD + bean.imgurl, hand.img,
					R.drawable.pic_man);
		} else {
			hand.img.setImageResource(R.drawable.com_icon_def);
		}

		return v;
	}

	class Handler {
		@ViewInject(R.id.zhiwei_img)
		ImageView img;
		@ViewInject(R.id.zhiwei_zhiwei)
		TextView zhiwei;
		@ViewInject(R.id.zhiwei_companyname)
		TextView compayname;
		@ViewInject(R.id.zhiwei_pay)
		TextView pay;
	}
}
