/*
 * Presents a two-page skills editor in one container: a list fragment on page 0 and a detail
 * fragment on page 1, swapped by hiding both and showing or adding the chosen one. The add button
 * clears the shared bean and moves to page 1, and it is visible only on page 0. Both back paths
 * step from page 1 to page 0 before the activity finishes.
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
import com.jalrifen.mingong.bean.JiNengBean;
import com.jalrifen.mingong.fragment.member.personal.JiNeng1Fragmnet;
import com.jalrifen.mingong.fragment.member.personal.JiNeng2Fragmnet;
import com.jalrifen.mingong.view.CustomViewPager;

import java.util.List;

public class JiNeng2Activity extends BaseActivityb implements View.OnClickListener {
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.layout)
	CustomViewPager layout;
	FragmentManager manager;
	List<Fragment> mFragments;
	int position = 0;
	public JiNeng1Fragmnet fragment1;
	public JiNeng2Fragmnet fragment2;
	@ViewInject(R.id.pregist_add)
	TextView addIcon;
	public JiNengBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);
		ViewUtils.inject(this);
		initlayout();

	}

	private void initlayout() {
		title.setText("专业技能");
		manager = getSupportFragmentManager();
		// Both fragments are created up front, with page 1 first and then page 0, which leaves the
		// list visible. After this, setPage only ever re-shows fragments, so fragment2.initMsg
		// runs on every later switch to page 1.
		setPage(1);
		setPage(0);

	}

	/**
	 * position is updated before the transaction, and the back handlers rely on it to decide
	 * between stepping back and finishing.
	 */
	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			addIcon.setVisibility(View.VISIBLE);
			if (fragment1 == null) {
				fragment1 = new JiNeng1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment2 == null) {
				fragment2 = new JiNeng2Fragmnet();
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
			// Nulling the public bean before page 1 opens means any code reading it there sees no
			// earlier selection.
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
			// A back key-down on page 1 is consumed (returns true) and goes to page 0. On page 0,
			// and for other keys, the event is left to the default handling.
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
