/*
 * Lets the user pick company, full-time or 零工 registration, shows a description of the chosen
 * role, and opens the matching registration screen. Both personal roles open PRegisterActivity,
 * and the "ling" extra marks the 零工 case. A REGISTSUCCESS broadcast from any registration screen
 * closes this chooser.
 */
package com.jalrifen.mingong.activity.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivityb implements View.OnClickListener {

	@ViewInject(R.id.regist_group)
	RadioGroup group;// 用户角色
	@ViewInject(R.id.regist_company)
	RadioButton company;
	@ViewInject(R.id.regist_personal)
	RadioButton personal;
	@ViewInject(R.id.regist_ling)
	RadioButton ling;
	
	@ViewInject(R.id.regist_introduce)
	TextView introduce;
	
	/**
	 * The indices line up with onCheckedChanged: 0 for company, 1 for personal, 2 for 零工.
	 */
	String[] introTexts = new String[]{"专业的用工单位，是正规的备案注册企业","具备一定专业技能的人才，有学历基础，可胜任一定有技术含量的工作","零工注册，让包工头更快的找到你"};

	// 注册广播注册完成
	private BroadcastReceiver registSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MinGongConfig.REGISTSUCCESS)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are inflated and injected before super.onCreate runs, and initPagers comes last
		// because it uses the injected group and introduce.
		setContentView(R.layout.activity_regist);
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		initPagers();
	}

	private void initPagers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MinGongConfig.REGISTSUCCESS);
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(registSuccessReceiver, filter);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.regist_company:
					introduce.setText(introTexts[0]);
					break;
				case R.id.regist_personal:
					introduce.setText(introTexts[1]);
					break;
				case R.id.regist_ling:
					introduce.setText(introTexts[2]);
					break;

				}
			}
		});
	}

	@OnClick({ R.id.regist_next,R.id.regist_back })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_next:
			next();
			break;
		case R.id.regist_back:
			finishSelf();
			break;
		}
	}

	// 按钮绑定方法
	private void next() {
		// The buttons are tested in order and the first checked one wins; with none checked, only
		// a prompt is shown.
		if (company.isChecked()) {
			Intent in = new Intent(RegisterActivity.this,
					CRegisterActivity.class);
			startNewActivity(in);
		} else if (personal.isChecked()) {
			Intent in = new Intent(RegisterActivity.this,
					PRegisterActivity.class);
			startNewActivity(in);
		}else if(ling.isChecked()){
			Intent in = new Intent(RegisterActivity.this,
					PRegisterActivity.class);
			// PRegisterActivity tests only that this extra is present.
			in.putExtra("ling", "ling");
			startNewActivity(in);
		}
		else {
			Util.showMsg(this, "请选择您的用户性质");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(registSuccessReceiver);
	}
}
