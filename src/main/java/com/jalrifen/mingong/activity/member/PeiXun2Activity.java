/*
 * Runs a two-page editor inside one container, keeping at most one fragment visible by hiding all
 * created fragments before adding or showing the target in the same transaction. The position
 * field tracks the current page and is shared by the back view and the back key, which step from
 * page 1 to page 0 and leave the page-0 case to finishSelf or super. The add view clears the
 * public bean before switching to page 1.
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
import com.jalrifen.mingong.bean.PeiXunBean;
import com.jalrifen.mingong.fragment.member.personal.PeiXun1Fragmnet;
import com.jalrifen.mingong.fragment.member.personal.PeiXun2Fragmnet;
import com.jalrifen.mingong.view.CustomViewPager;

import java.util.List;

/**
 * 培训经历编辑
 */
public class PeiXun2Activity extends BaseActivityb implements View.OnClickListener {

	@ViewInject(R.id.layout)
	CustomViewPager layout;
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.pregist_add)
	TextView addIcon;

	FragmentManager manager;
	List<Fragment> mFragments;
	public PeiXun1Fragmnet fragment1;
	public PeiXun2Fragmnet fragment2;
	/**
	 * Current page index as set by setPage, starting at 0.
	 */
	int position = 0;
	public PeiXunBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);
		ViewUtils.inject(this);
		initlayout();
	}

	private void initlayout() {
		title.setText("培训经历");
		manager = getSupportFragmentManager();
		// Creating page 1 before page 0 leaves both fragments in the manager with page 0 shown, so
		// later switches to page 1 reuse it and call initMsg.
		setPage(1);
		setPage(0);
	}

	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		// An index outside 0 and 1 leaves every fragment hidden but is still recorded in position.
		hideFragments(transaction);

		switch (index) {
		case 0:
			addIcon.setVisibility(View.VISIBLE);
			if (fragment1 == null) {
				fragment1 = new PeiXun1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment2 == null) {
				fragment2 = new PeiXun2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				// initMsg runs only when page 1 is shown again, not on its first add.
				fragment2.initMsg();
			}
			break;
		default:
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

	@Override
	@OnClick({ R.id.pregist_back, R.id.pregist_add })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pregist_back:
			if (position > 0) {
				setPage(position - 1);
			} else {
				finishSelf();
			}
			break;
		case R.id.pregist_add:
			// The bean is set to null before opening page 1, so the add path does not carry over
			// the bean held earlier.
			this.bean = null;
			setPage(1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts only ACTION_DOWN of the back key; returns true after stepping back from page
		// 1, otherwise defers to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 回退键
			if (position > 0) {
				setPage(position - 1);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
