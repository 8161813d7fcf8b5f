/*
 * Final summary step. Each time it resumes it copies step one's public fields and the activity's
 * picked bitmap into read-only views. Edit returns to tab 0, and commit hands off to the
 * activity's commit.
 */
package com.jalrifen.mingong.fragment.regist;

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
import com.jalrifen.mingong.activity.register.PRegisterActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;

public class PRegist3Fragmnet extends BaseFragment implements View.OnClickListener {

	PRegisterActivity ac;

	@ViewInject(R.id.pr3_img)
	ImageView img;
	@ViewInject(R.id.pr3_name)
	TextView name;
	@ViewInject(R.id.pr3_sex)
	TextView sex;
	@ViewInject(R.id.pr3_huji)
	TextView huji;
	@ViewInject(R.id.pr3_xianju)
	TextView xianju;
	@ViewInject(R.id.pr3_tel)
	TextView tel;
	@ViewInject(R.id.pr3_carcode)
	TextView carcode;
	@ViewInject(R.id.pr3_ziping)
	TextView ziping;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (PRegisterActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pregist3, null);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing in onResume rather than onCreateView means values changed after returning to
		// step one show up here.
		initMsg();
	}

	public void initMsg() {
		// Without a picked bitmap the layout's default image stays; otherwise a rounded copy is
		// shown.
		if (ac.bitmap != null) {
			img.setImageBitmap(Util.getRoundedCornerBitmap(ac.bitmap)); // 设置显示
		}
		name.setText(ac.fragment1.realnameStr);
		sex.setText(ac.fragment1.sexStr);
		// jiguanStr and juzhuStr are only filled by step one's commit, so they are the
		// "province-city" strings built there.
		huji.setText(ac.fragment1.jiguanStr);
		xianju.setText(ac.fragment1.juzhuStr);
		tel.setText(ac.fragment1.telstr);
		carcode.setText(ac.fragment1.codestr);
		ziping.setText(ac.fragment1.zipingStr);
	}

	@Override
	@OnClick({ R.id.pr3_commit, R.id.pr3_edit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pr3_edit:
			ac.setTabSelection(0);
			break;
		case R.id.pr3_commit:
			ac.commit();
			break;
		}
	}

}
