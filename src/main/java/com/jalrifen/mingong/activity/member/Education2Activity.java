/*
 * Hosts a two-page education history editor that switches between a list fragment (page 0) and a
 * detail fragment (page 1) in one container using show and hide transactions. The add button,
 * visible only on page 0, clears the shared bean and opens page 1. Back, whether the on-screen
 * button or the hardware key, returns from page 1 to page 0 before it closes the screen.
 */
package com.jalrifen.mingong.activity.member;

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
import com.jalrifen.mingong.bean.EducationBean;
import com.jalrifen.mingong.fragment.member.personal.Education1Fragmnet;
import com.jalrifen.mingong.fragment.member.personal.Education2Fragmnet;
import com.jalrifen.mingong.view.CustomViewPager;

import java.util.List;

public class Education2Activity extends BaseActivityb implements View.OnClickListener {
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.pregist_back)
	public View back;
	@ViewInject(R.id.pregist_add)
	TextView addIcon;
	FragmentManager manager;
	List<Fragment> mFragments;
	int position = 0;
	public EducationBean bean;
	CustomViewPager layout;
	public Education1Fragmnet fragment1;
	public Education2Fragmnet fragment2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);
		ViewUtils.inject(this);
		initlayout();

	}

	private void initlayout() {
		title.setText("教育经历");
		manager = getSupportFragmentManager();
		// Calling setPage(1) before setPage(0) creates and adds both fragments at startup. Page 0
		// ends up shown and page 1 hidden, so later switches always take the show branch.
		setPage(1);
		setPage(0);

	}

	/**
	 * A fragment added for the first time is shown as is, while a re-shown fragment2 gets initMsg
	 * to refresh its content. The add icon is made invisible on page 1 so no new entry can be
	 * started from there.
	 */
	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			addIcon.setVisibility(View.VISIBLE);
			if (fragment1 == null) {
				fragment1 = new Education1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment2 == null) {
				fragment2 = new Education2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				fragment2.initMsg();
			}
			break;

		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
	}

	@OnClick({ R.id.pregist_back, R.id.pregist_add })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pregist_back:
			if (position > 0)
				setPage(position - 1);
			else
				finishSelf();
			break;
		case R.id.pregist_add:
			// Clears the public bean field before page 1 is shown, so code that reads it on that
			// page finds null rather than an earlier value.
			bean = null;
			setPage(1);
			break;
		default:
			break;
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Page 1 consumes back and returns to page 0. On page 0 the key falls through to the
			// default behaviour.
			if (position > 0) {

				b = true;
				setPage(position - 1);

			} else
				b = super.onKeyDown(keyCode, event);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
