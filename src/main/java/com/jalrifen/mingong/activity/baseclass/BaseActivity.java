/*
 * Base for the app's plain (non-tab) screens, giving each a shared exit signal, a loading overlay,
 * slide transitions and launch helpers. onCreate registers a receiver for the
 * "com.jalrifen.mingong.finish" action and onDestroy removes it, so subclasses that override
 * either must call super. A back press first hides a visible overlay. Otherwise, two quick presses
 * broadcast that action, and every screen still listening closes. showProgress builds the overlay
 * on first use through initpb, and disMissProgress only hides it.
 */
package com.jalrifen.mingong.activity.baseclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.main.MapActivity;
import com.jalrifen.mingong.activity.main.PersonalActivity;
import com.jalrifen.mingong.util.MinGongConfig;

/**
 * 基础Activity，不带TAB的基础页面
 * 封装了不少实用方法，供各个主要页面调用，比如启动，启动TAB页面等
 */

public class BaseActivity extends FragmentActivity {

	public HttpUtils httpUtils;
	public MinGongConfig config;
	private View progressView;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit hint.
	 */
	private long mExitTime = 0;
	final int mInterval = 2000;// 两次退出事件间隔
	//注册广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Fires for the exit broadcast from any screen, this one included, so each registered
		// screen closes itself.
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jalrifen.mingong.finish")){
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrifen.mingong.finish");
		registerReceiver(this.receiver, filter);
		// Each screen instance gets its own HttpUtils, built with a 5000 ms timeout.
		httpUtils = new HttpUtils(5000);
		config = MinGongConfig.getInstance(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must stay paired with registerReceiver in onCreate, because unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(this.receiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down events are consumed (true). Any other key or action returns false as not
		// handled here.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if(progressView != null && progressView.getVisibility() == View.VISIBLE){
				// A visible overlay absorbs the press, so that press neither shows the hint nor
				// counts toward exit.
				disMissProgress();
			}else{
				// Exit takes two back presses within 2000 ms. mExitTime starts at 0, so the first
				// press only shows the hint.
				if ((System.currentTimeMillis() - mExitTime) > mInterval) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					// Restarting the window here means a press at 10000 ms followed by one at
					// 11500 ms (difference 1500) exits. A follow-up at 12500 ms (difference 2500)
					// only shows the hint again. A difference of exactly 2000 also exits, since
					// the test is strictly greater.
					mExitTime = System.currentTimeMillis();
				} else {
					Intent intent = new Intent();
					intent.setAction("com.jalrifen.mingong.finish");
					// Sent system-wide, so every screen whose receiver is registered calls finish,
					// not only this one.
					sendBroadcast(intent);
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * 关闭当前Activity，并显示特殊的关闭动画
	 */
	public void finishSelf() {
		finish();
		// overridePendingTransition has to follow finish directly. The pair here mirrors the one
		// used when opening a screen, so closing looks like the reverse slide.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * 启动新Activity
	 */
	public void startNewActivity(Intent in) {
		startActivity(in);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * 启动新Activity，带返回值得
	 */
	public void startNewActivityForResult(Intent in, int requestCode) {
		startActivityForResult(in, requestCode);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * 初始化加载中布局
	 */
	public void initpb(Activity context) {
		android.widget.RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Inflated with no parent, so the full-screen params passed to addContentView decide its
		// size.
		progressView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.progress, null);
		ProgressBar pbar = (ProgressBar) progressView
				.findViewById(R.id.progress1);
		pbar.setIndeterminateDrawable(context.getResources().getDrawable(
				R.anim.loading_data));
		// The overlay is laid over the given activity's content and starts hidden. Each call adds
		// another overlay and repoints progressView to the newest one.
		context.addContentView(progressView, flp);

		progressView.setVisibility(View.GONE);
	}
	/**
	 * 显示加载中
	 */
	public void showProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}else{
			// After initpb sets progressView, the recursive call takes the first branch, so the
			// recursion goes one level deep.
			initpb(this);
			showProgress();
		}
	}

	/**
	 * 隐藏加载中
	 */
	public void disMissProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}
	public void startAround(Activity ac) {
		Intent in = new Intent(ac, MapActivity.class);
		startNewActivity(in);
	}

	public void startPersonal(Activity ac) {
		Intent in = new Intent(ac, PersonalActivity.class);
		startNewActivity(in);
	}

	/**
	 * 首页打电话的选择
	 * 
	 * @param ac
	 */
	public void startTel(Activity ac) {
		tel("055500000000");
	}
	/**
	 * 启动个人中心
	 * @param ac
	 */
	public void startIcon(Activity ac) {
		startPersonal(ac);
	}

	/**
	 * 封装的打电话代码
	 * 
	 * @param phone
	 */
	public void tel(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + phone));
		startNewActivity(intent);
	}
	
	/**
	 * 测试网络连接状态
	 */
	public boolean getNetStatement(){
		boolean result = false;
		try {
			ConnectivityManager mconnectivity = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any active network counts, whether or not it is connected yet. An exception while
			// querying is printed and leaves the result false.
			NetworkInfo networkInfo = mconnectivity.getActiveNetworkInfo();
			if(networkInfo != null){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
