/*
 * Company member home screen that shows the avatar and user name stored in the host
 * PersonalActivity's config. It routes taps on its menu rows to other activities. Each navigation
 * sets AnimCommon's slide transition before calling ac.startNewActivity, and a tap on the avatar
 * calls ac.showPickDialog instead.
 */
package com.jalrifen.mingong.fragment.member.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.ZhaoGRActivity;
import com.jalrifen.mingong.activity.main.PersonalActivity;
import com.jalrifen.mingong.activity.member.ChangePasswordActivity;
import com.jalrifen.mingong.activity.member.CompanyInfoActivity;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.bean.AnimCommon;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.ImageUtil;

public class CompanyFragmnet extends BaseFragment  implements View.OnClickListener{
	PersonalActivity ac;
	@ViewInject(R.id.commember_name)
	TextView name;
	@ViewInject(R.id.commember_img)
	public ImageView img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast throws ClassCastException if the fragment is hosted by any other activity, and
		// later code relies on ac.config.
		ac=(PersonalActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_commember, null);
		// Injection must come before initDatas, because name and img stay null until xUtils binds
		// them from v.
		ViewUtils.inject(this,v);
		initDatas();
		return v;
	}
	public void initDatas(){
		// An empty URL falls back to the bundled company picture, which is also the placeholder
		// while a non-empty URL loads. getImgUrl must not return null, since equals is called on
		// its result.
		if(!ac.config.getImgUrl().equals("")){
			ImageUtil.getInstance().loadImage(ac.config.getImgUrl(), img, R.drawable.pic_company);
		}else{
			img.setImageResource(R.drawable.pic_company);
		}
		name.setText(ac.config.getUsername());
	}
	@Override
	@OnClick({R.id.commember_img, R.id.commember_1, R.id.commember_2, R.id.commember_3, R.id.commember_4})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commember_3:
			Intent zwEditIntent=new Intent(ac,ZWEditActivity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(zwEditIntent);
			break;
		case R.id.commember_1:
			Intent companyInfoIntent=new Intent(ac,CompanyInfoActivity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(companyInfoIntent);
			break;
		case R.id.commember_2:
			Intent passwordIntent=new Intent(ac,ChangePasswordActivity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(passwordIntent);
			break;
		case R.id.commember_4:
			Intent zhaoGRIntent=new Intent(ac,ZhaoGRActivity.class);
			AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
			ac.startNewActivity(zhaoGRIntent);
			break;
		case R.id.commember_img:
			ac.showPickDialog(240, 210, 6, 5);
			break;
		default:
			break;
		}
	}
}
