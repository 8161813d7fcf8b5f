/*
 * Feeds a list of ResumeBean entries to an AdapterView, one item_chaquizhi row per entry. getView
 * inflates a row only when no recycled view is supplied, binds its child views once into a Handler
 * through xUtils ViewUtils.inject, and stores that holder in the row's tag so later recycles skip
 * the lookups. Text fields are copied straight from the bean. The sex and age are merged into one
 * bracketed label, and the picture is fetched asynchronously through ImageUtil, whose listener
 * shows either a rounded bitmap or the placeholder.
 */
package com.jalrifen.mingong.adapter.chaquizhi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.bean.ResumeBean;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.List;

public class ChaQuiZhiAdapter extends BaseAdapter {
	private List<ResumeBean> datas;
	private Context con;

	public ChaQuiZhiAdapter(List<ResumeBean> datas, Context con) {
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
		// The position doubles as the id, so ids follow row order rather than identifying a
		// particular bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Handler hand;
		// A null convertView means nothing can be recycled; otherwise the tag set below already
		// holds the bound Handler.
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(
					R.layout.item_chaquizhi, null);
			hand = new Handler();
			ViewUtils.inject(hand, convertView);
			convertView.setTag(hand);
		} else {
			hand = (Handler) convertView.getTag();
		}
		ResumeBean bean = datas.get(position);

		hand.name.setText(bean.name);
		hand.address.setText(bean.address);
		hand.date.setText(bean.date);
		hand.target.setText(bean.target);
		hand.pay.setText(bean.salary);

		// Both parts empty clears the label, which a recycled row needs; sex "M" with empty age
		// gives "(M)", and with age "30" gives "(M 30)".
		if (bean.sex.length() == 0 && bean.age.length() == 0) {
			hand.sex.setText("");
		} else if (bean.age.length() == 0) {
			hand.sex.setText("(" + bean.sex + ")");
		} else {
			hand.sex.setText("(" + bean.sex + " " + bean.age + ")");
		}

		// A null or empty URL shows the placeholder, and cancels a load the recycled row may still
		// have pending. Otherwise the stored path is prefixed with MinGongConfig.IMGURL_HEAD.
		if (bean.imgUrl == null || bean.imgUrl.equals("")) {
			ImageUtil.mImageLoader.cancelDisplayTask(hand.img);
			hand.img.setImageResource(R.drawable.zrc_item_pic);
		} else {
			// hand is assigned on two branches, so a final copy is needed for the anonymous
			// listener to capture it.
			final Handler handler = hand;
			ImageUtil.getInstance().loadImage(MinGongConfig.IMGURL_HEAD + bean.imgUrl,
					hand.img, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							// On failure the placeholder replaces whatever image the recycled row
							// was showing.
							handler.img.setImageResource(R.drawable.zrc_item_pic);
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// The loaded bitmap is passed through Util.getRoundedCornerBitmap
							// before display.
							handler.img
									.setImageBitmap(Util.getRoundedCornerBitmap(arg2));
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
		}

		return convertView;
	}

	class Handler {
		@ViewInject(R.id.zjdt_item_img)
		ImageView img;
		@ViewInject(R.id.zjdt_item_date)
		TextView date;
		@ViewInject(R.id.zjdt_item_name)
		TextView name;
		@ViewInject(R.id.zjdt_item_sex)
		TextView sex;
		@ViewInject(R.id.zjdt_item_address)
		TextView address;
		@ViewInject(R.id.zjdt_item_pay)
		TextView pay;
		@ViewInject(R.id.zjdt_item_target)
		TextView target;
	}
}
