/*
 * Runs a two-step flow as two fragments that share the R.id.layout container; it switches between
 * them by hiding one and showing the other, not by replacing them. setPage creates each fragment
 * the first time it is shown and calls update() on it when it is shown again. The position field
 * records the current step. The back key and the back button use it to move from step 1 to step 0
 * before the activity closes, and the add button clears bean and jumps to step 1.
 */
package com.jalrifen.mingong.activity.zhaogongzuo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.bean.JiNengBean;
import com.jalrifen.mingong.fragment.quizhi.QuiZhi1Fragmnet;
import com.jalrifen.mingong.fragment.quizhi.QuiZhi2Fragmnet;
import com.jalrifen.mingong.view.CustomViewPager;

import java.util.List;

public class ZhaoGZActivity extends BaseActivityb implements
		View.OnClickListener {
	/**
	 * Current step, 0 or 1. onKeyDown and onClick read it to decide whether back moves one step or
	 * leaves the activity.
	 */
	int position = 0;
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.pregist_add)
	public TextView addIcon;
	public QuiZhi1Fragmnet fragment1;
	public QuiZhi2Fragmnet fragment2;
	public JiNengBean bean;
	@ViewInject(R.id.layout)
	CustomViewPager layout;
	List<Fragment> mFragments;
	FragmentManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);
		ViewUtils.inject(this);
		addIcon.setVisibility(View.INVISIBLE);
		initlayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already run setPage(0), which creates fragment1 at once, so fragment1 is
		// set by the time onResume runs.
		fragment1.update();
	}

	private void initlayout() {
		title.setText("发布求职信息");
		manager = getSupportFragmentManager();
		setPage(0);
	}

	public void setPage(int i) {
		position = i;
		FragmentTransaction ft = manager.beginTransaction();
		// Every fragment is added to the same container, so all existing ones are hidden first and
		// only the one shown below stays visible.
		hideFragments(ft);
		switch (i) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new QuiZhi1Fragmnet();
				ft.add(R.id.layout, fragment1);
			} else {
				ft.show(fragment1);
				fragment1.update();
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new QuiZhi2Fragmnet();
				ft.add(R.id.layout, fragment2);
			} else {
				ft.show(fragment2);
				fragment2.update();
			}
			break;
		}
		ft.commit();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (fragment1 != null) {
			fragmentTransaction.hide(fragment1);
		}
		if (fragment2 != null) {
			fragmentTransaction.hide(fragment2);
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Only a back press on step 1 is handled here; on step 0 the event goes to the
			// superclass default.
			if (position > 0) {
				setPage(position - 1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@OnClick({ R.id.pregist_back, R.id.pregist_add })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pregist_back:
			if (position > 0) {
				setPage(position - 1);
			}else{
				finishSelf();
			}
			
			break;
		case R.id.pregist_add:
			bean = null;
			setPage(1);
			break;
		}
	}
}
