/*
 * Full-screen splash step that shows a picture and then moves to the main screen. It uses the
 * picture already held in MyApplication.WELCOME_BT, or else loads the "imageurl" extra into the
 * view. After SHOW_TIME milliseconds it opens the main tab screen and closes itself; the delayed
 * jump is a single Runnable on a main-thread Handler, and onDestroy cancels it.
 */
package com.jalrifen.mingong.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.util.MyApplication;

/**
 * 引导图：全屏显示 LoadingActivity 已加载好的图片（MyApplication.WELCOME_BT），
 * 没有时按 extra "imageurl" 加载；约2秒后进入主界面。
 */
public class WelComeActivity extends BaseActivityb {

	/** 显示时长（毫秒） */
	private static final long SHOW_TIME = 2000;

	@ViewInject(R.id.welcome)
	private ImageView welcome;

	/**
	 * Bound to the main looper so toMain runs on the UI thread and can start activities.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable toMain = new Runnable() {
		@Override
		public void run() {
			startNewActivity(new Intent(WelComeActivity.this,
					MainTabAcitivity.class));
			// Finishing here takes the splash off the back stack, so pressing back on the main
			// screen does not return to it.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		ViewUtils.inject(this);

		if (MyApplication.WELCOME_BT != null) {
			welcome.setImageBitmap(MyApplication.WELCOME_BT);
		} else {
			ImageLoader.getInstance().displayImage(
					getIntent().getStringExtra("imageurl"), welcome);
		}
		handler.postDelayed(toMain, SHOW_TIME);
	}

	@Override
	protected void onDestroy() {
		// 提前按返回键离开时不再进入主界面
		handler.removeCallbacks(toMain);
		super.onDestroy();
	}
}
