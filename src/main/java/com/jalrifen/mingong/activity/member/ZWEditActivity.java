/*
 * Manages a seven-page flow in one container, where page 0 lists positions and pages 1 to 6 are
 * reached through setPage. Pages are created lazily on first visit. Each switch hides all created
 * fragments and then adds the target or shows it and calls its update, in one transaction. The
 * position field drives back handling: pages above 2 return to page 1, and lower pages step back
 * by one. The add view on page 0 opens ZhaoGRActivity instead of changing page. When the activity
 * resumes after the first time, the list fragment is refreshed. A map-location result is copied
 * into the shared bean and shown on page 3.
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
import com.jalrifen.mingong.activity.ZhaoGRActivity;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.bean.ZWBean;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit1Fragmnet;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit2Fragmnet;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit3Fragmnet;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit4Fragmnet;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit5Fragmnet;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit6Fragmnet;
import com.jalrifen.mingong.fragment.zwedit.ZWEdit7Fragmnet;
import com.jalrifen.mingong.view.CustomViewPager;

import java.util.List;

/**
 * 招聘职位管理
 */
public class ZWEditActivity extends BaseActivityb implements View.OnClickListener {

	@ViewInject(R.id.layout)
	CustomViewPager layout;
	@ViewInject(R.id.pregist_title)
	TextView title;
	@ViewInject(R.id.pregist_add)
	TextView addIcon;

	FragmentManager manager;
	List<Fragment> mFragments;
	public ZWEdit1Fragmnet fragment1;
	public ZWEdit2Fragmnet fragment2;
	public ZWEdit3Fragmnet fragment3;
	public ZWEdit4Fragmnet fragment4;
	public ZWEdit5Fragmnet fragment5;
	public ZWEdit6Fragmnet fragment6;
	public ZWEdit7Fragmnet fragment7;
	/**
	 * Index of the page currently shown, 0 to 6 in normal use.
	 */
	int position = 0;
	/**
	 * Public so the pages can share one bean; onActivityResult writes location fields into it.
	 */
	public ZWBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregistmain);
		ViewUtils.inject(this);
		initlayout();
	}

	private void initlayout() {
		title.setText("招聘职位列表");
		manager = getSupportFragmentManager();
		// Only page 0 is created here; pages 1 to 6 are added the first time setPage reaches them.
		setPage(0);
	}

	/**
	 * True only until the first onResume, which follows onCreate and would otherwise update a list
	 * fragment that was just added.
	 */
	boolean isFirst = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFirst) {
			// Every resume after the first refreshes the list fragment, whichever page is visible
			// at the time.
			fragment1.update();
		}
		isFirst = false;
	}

	public void setPage(int index) {
		position = index;
		FragmentTransaction transaction = manager.beginTransaction();
		// Hides all seven if created so only the page handled below is visible; an index outside 0
		// to 6 hides everything and still sets position.
		hideFragments(transaction);

		switch (index) {
		case 0:
			// The add view is visible only on page 0; every other case hides it.
			addIcon.setVisibility(View.VISIBLE);
			if (fragment1 == null) {
				fragment1 = new ZWEdit1Fragmnet();
				transaction.add(R.id.layout, fragment1);
			} else {
				transaction.show(fragment1);
				// Reused pages are refreshed with update on every revisit; a page added for the
				// first time is not.
				fragment1.update();
			}
			break;
		case 1:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment2 == null) {
				fragment2 = new ZWEdit2Fragmnet();
				transaction.add(R.id.layout, fragment2);
			} else {
				transaction.show(fragment2);
				fragment2.update();
			}
			break;
		case 2:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment3 == null) {
				fragment3 = new ZWEdit3Fragmnet();
				transaction.add(R.id.layout, fragment3);
			} else {
				transaction.show(fragment3);
				fragment3.update();
			}
			break;
		case 3:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment4 == null) {
				fragment4 = new ZWEdit4Fragmnet();
				transaction.add(R.id.layout, fragment4);
			} else {
				transaction.show(fragment4);
				fragment4.update();
			}
			break;
		case 4:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment5 == null) {
				fragment5 = new ZWEdit5Fragmnet();
				transaction.add(R.id.layout, fragment5);
			} else {
				transaction.show(fragment5);
				fragment5.update();
			}
			break;
		case 5:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment6 == null) {
				fragment6 = new ZWEdit6Fragmnet();
				transaction.add(R.id.layout, fragment6);
			} else {
				transaction.show(fragment6);
				fragment6.update();
			}
			break;
		case 6:
			addIcon.setVisibility(View.INVISIBLE);
			if (fragment7 == null) {
				fragment7 = new ZWEdit7Fragmnet();
				transaction.add(R.id.layout, fragment7);
			} else {
				transaction.show(fragment7);
				fragment7.update();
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
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
		if (fragment4 != null) {
			transaction.hide(fragment4);
		}
		if (fragment5 != null) {
			transaction.hide(fragment5);
		}
		if (fragment6 != null) {
			transaction.hide(fragment6);
		}
		if (fragment7 != null) {
			transaction.hide(fragment7);
		}
	}

	/**
	 * Back from pages 3 to 6 jumps straight to page 1, and from pages 1 and 2 it steps back one.
	 * Page 0 finishes the screen.
	 */
	@Override
	@OnClick({ R.id.pregist_back, R.id.pregist_add })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pregist_back:
			if (position > 0) {
				if (position > 2) {
					setPage(1);
				} else {
					setPage(position - 1);
				}
			} else {
				finishSelf();
			}
			break;
		case R.id.pregist_add:
			// Unlike the editor screens, add does not change page here; it starts a separate
			// activity, and the list is refreshed through onResume on return.
			Intent in = new Intent(this, ZhaoGRActivity.class);
			startNewActivity(in);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back view's rule, e.g. position 5 goes to page 1 and position 2 to page 1;
		// at page 0 the key goes to super instead of finishSelf.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 回退键
			if (position > 0) {
				if (position > 2) {
					setPage(1);
				} else {
					setPage(position - 1);
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gated on the request code and non-null data only; resultCode is not checked.
		if (requestCode == MapGetGeoActivity.GETLATLON && data != null) {
			// Missing lat or lon extras become 0; the address is then shown in page 3's
			// addressDetail view.
			bean.lat = data.getDoubleExtra("lat", 0);
			bean.lon = data.getDoubleExtra("lon", 0);
			bean.address = data.getStringExtra("address");
			fragment4.addressDetail.setText(bean.address);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
