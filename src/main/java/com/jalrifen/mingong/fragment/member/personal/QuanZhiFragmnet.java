/*
 * Shows the avatar and username stored in the host activity's config and serves as a menu that
 * opens the member's profile and settings screens. It is hosted by PersonalActivity, which
 * supplies the config, the picture picker and startNewActivity used to launch each screen.
 * onCreateView injects the views and then fills them through initDatas, and xUtils @OnClick binds
 * every listed id to onClick.
 */
package com.jalrifen.mingong.fragment.member.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.main.PersonalActivity;
import com.jalrifen.mingong.activity.member.ChangePasswordActivity;
import com.jalrifen.mingong.activity.member.Education2Activity;
import com.jalrifen.mingong.activity.member.JiNeng2Activity;
import com.jalrifen.mingong.activity.member.JingYan2Activity;
import com.jalrifen.mingong.activity.member.PeiXun2Activity;
import com.jalrifen.mingong.activity.member.PersonalInfoActivity;
import com.jalrifen.mingong.activity.member.YiXiang2Activity;
import com.jalrifen.mingong.activity.member.ZPLingActivity;
import com.jalrifen.mingong.bean.AnimCommon;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.Util;

public class QuanZhiFragmnet extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.quanzhi_img)
	public ImageView img;
	@ViewInject(R.id.quanzhi_name)
	TextView name;
	PersonalActivity ac;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is PersonalActivity; ac provides the config, the picture
		// picker and screen launching.
		ac = (PersonalActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quanzhi, null);
		ViewUtils.inject(this, v);
		initDatas();

		return v;
	}

	/**
	 * An empty stored image URL skips loading and shows pic_man directly. Otherwise a failed load
	 * falls back to pic_man, and a loaded bitmap is shown with rounded corners. Any exception,
	 * such as the NullPointerException from calling equals on a null URL, is printed and leaves
	 * the username unset, because the name is set after the image step.
	 */
	public void initDatas() {
		try {
			if (!ac.config.getImgUrl().equals("")) {
				ImageUtil.getInstance().loadImage(ac.config.getImgUrl(), img,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
								img.setImageResource(R.drawable.pic_man);
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
							img.setImageBitmap(Util.getRoundedCornerBitmap(arg2));
								
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			} else {
				img.setImageResource(R.drawable.pic_man);
			}
			name.setText(ac.config.getUsername());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@OnClick({ R.id.quanzhi_img, R.id.quanzhi_1, R.id.quanzhi_2, R.id.quanzhi_3,
			R.id.quanzhi_4, R.id.quanzhi_5, R.id.quanzhi_6, R.id.quanzhi_7,R.id.quanzhi_8 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quanzhi_img:
			// The avatar click opens the host's picture picker with the fixed arguments 200, 200,
			// 1, 1.
			ac.showPickDialog(200, 200, 1, 1);
			break;
		case R.id.quanzhi_1:// 个人信息
			Intent personalInfoIntent = new Intent(ac, PersonalInfoActivity.class);
			// Each menu entry sets the same slide-in-right/slide-out-left pair through AnimCommon
			// before calling startNewActivity.
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(personalInfoIntent);
			break;
		case R.id.quanzhi_2:
			Intent passwordIntent = new Intent(ac, ChangePasswordActivity.class);

			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(passwordIntent);
			break;
		case R.id.quanzhi_3:
			Intent jiNengIntent = new Intent(ac, JiNeng2Activity.class);

			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(jiNengIntent);
			break;
		case R.id.quanzhi_4:
			Intent educationIntent = new Intent(ac, Education2Activity.class);

			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(educationIntent);
			break;
		case R.id.quanzhi_5:
			Intent peiXunIntent = new Intent(ac, PeiXun2Activity.class);

			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(peiXunIntent);
			break;
		case R.id.quanzhi_6:
			Intent jingYanIntent = new Intent(ac, JingYan2Activity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(jingYanIntent);
			break;
		case R.id.quanzhi_7:
			Intent yiXiangIntent = new Intent(ac, YiXiang2Activity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			// This is the only entry that adds an extra, putting usertype as "quanzhi" on the
			// intent before launch.
			yiXiangIntent.putExtra("usertype", "quanzhi");
			ac.startNewActivity(yiXiangIntent);
			break;
			
		case R.id.quanzhi_8:
			Intent zpLingIntent = new Intent(ac, ZPLingActivity.class);

			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(zpLingIntent);
			break;
		default:
			break;
		}
	}

}
