/*
 * Runs a two-page form in one container, showing one fragment at a time by hiding all created
 * fragments and then adding or showing the target in one transaction. The position field feeds the
 * back view and the back key, which step from page 1 to page 0 and otherwise call finishSelf or
 * super. The add view clears the public bean and opens page 1. A map-location result is written
 * into the bean, creating the bean if needed. The address from that result is also shown in page
 * 1's address view.
 */
package com.jalrifen.mingong.activity.member;

import android.content.Intent;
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
import com.jalrifen.mingong.activity.MapGetGeoActivity;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.bean.ZWBean;
import com.jalrifen.mingong.fragment.zhaolinggong.ZWLing1Fragmnet;
import com.jalrifen.mingong.fragment.zhaolinggong.ZWLing2Fragmnet;
import com.jalrifen.mingong.view.CustomViewPager;

import java.util.List;

/**
 * 招聘零工
 */
public class ZPLingActivity extends BaseActivityb implements View.OnClickListener {

	@ViewInject(R.id.layout)
	CustomViewPager layout;
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.pregist_add)
	TextView addIcon;

	FragmentManager manager;
	List<Fragment> mFragments;
	public ZWLing1Fragmnet fragment1;
	public ZWLing2Fragmnet fragment2;
	/**
	 * Page index last passed to setPage; 0 means the back view closes the screen.
	 */
	int position = 0;
	public ZWBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);
		ViewUtils.inject(this);
		initlayout();
	}

	private void initlayout() {
		title.setText("招聘零工");
		manager = getSupportFragmentManager();
		// Building page 1 before page 0 means fragment2 exists from onCreate on, which
		// onActivityResult relies on when it writes to fragment2.address, and page 0 ends up the
		// visible one.
		setPage(1);
		setPage(0);
	}

	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding every created fragment first leaves only the target visible; an index other than
		// 0 or 1 hides all and still updates position.
		hideFragments(transaction);

		switch (index) {
		case 0:
			addIcon.setVisibility(View.VISIBLE);
			if (fragment1 == null) {
				fragment1 = new ZWLing1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment2 == null) {
				fragment2 = new ZWLing2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				// initMsg runs only when an existing page 1 is shown again.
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
			// Dropping the bean here means a later location result starts a new ZWBean instead of
			// changing the old one.
			this.bean = null;
			setPage(1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only ACTION_DOWN of the back key, consuming it when stepping back from page 1
		// and deferring to super at page 0.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null data Intent gate this; resultCode is not consulted.
		if (requestCode == MapGetGeoActivity.GETLATLON && data != null) {
			if (bean == null) {
				bean = new ZWBean();
			}
			// Missing lat or lon extras default to 0, and a missing address leaves bean.address
			// null.
			bean.lat = data.getDoubleExtra("lat", 0);
			bean.lon = data.getDoubleExtra("lon", 0);
			bean.address = data.getStringExtra("address");
			fragment2.address.setText(bean.address);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
