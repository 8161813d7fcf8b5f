/*
 * Fragment-based base that shares the exit-broadcast receiver, loading overlay, slide transitions
 * and launch helpers with the other bases, but handles back differently. A press hides a visible
 * overlay, or else closes only this screen with the reverse slide. There is no double-press step
 * and no broadcast. getNetType reports the active connection as one of two string constants.
 * progressView is protected so subclasses can reach it, though creation still goes through initpb,
 * lazily from showProgress.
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

import com.lidroid.xutils.HttpUtils;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.main.JiGouActivity;
import com.jalrifen.mingong.activity.main.MainActivity;
import com.jalrifen.mingong.activity.main.MapActivity;
import com.jalrifen.mingong.activity.main.PersonalActivity;
import com.jalrifen.mingong.util.MinGongConfig;

public class BaseActivityb extends FragmentActivity{
	
	public HttpUtils httpUtils;
	public MinGongConfig config;	
	/**
	 * Return values of getNetType; callers should compare against these constants rather than
	 * literal strings.
	 */
	public static final	String NET_WIFI = "net_wifi";//本地连接类型，WIFI
	public static final	String NET_MOBILE = "net_mobile";//本地连接类型，移动网络
	
	
	//注册广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// This screen never sends the action itself, yet still closes when a plain or tab base
		// screen broadcasts it on exit.
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jalrifen.mingong.finish"))
			  finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrifen.mingong.finish");
		// The matching unregister in onDestroy relies on this registration, so subclasses must
		// call super in both.
		registerReceiver(this.receiver, filter);
		httpUtils = new HttpUtils(5000);
		config = MinGongConfig.getInstance(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.receiver);
	}
	
	public String getNetType(){
		  ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo info = connectMgr.getActiveNetworkInfo();
		  // No active network gives an empty string, and so does any active type other than wifi
		  // or mobile.
		  if(null!=info){
		    if(info.getType()==ConnectivityManager.TYPE_WIFI) {
		      return NET_WIFI;
		    }else if(info.getType()==ConnectivityManager.TYPE_MOBILE) {
		      return NET_MOBILE;
		    }
		  }
		  return "";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down is consumed and returns true. Other keys return false.
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if(progressView != null && progressView.getVisibility() == View.VISIBLE){
				disMissProgress();
			}else{
				// One press leaves only this screen, and goes through finishSelf so the closing
				// slide plays.
				finishSelf();
			}
		} else {
			result = false;
		}
		return result;
	}
	/**
	 * Subclasses may toggle it, but null must keep meaning not built yet, because showProgress and
	 * the back handler test for it.
	 */
	protected View progressView;//加载中布局
	/**
	 * 关闭当前Activity，并显示特殊的关闭动画
	 */
	protected void finishSelf() {
		finish();
		// The left-in and right-out pair reverses the opening slide used by startNewActivity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * 启动新Activity
	 */
	public void startNewActivity(Intent in) {
		startActivity(in);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 启动新Activity，带返回值得
	 */
	public void startNewActivityForResult(Intent in, int requestCode) {
		startActivityForResult(in, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 初始化加载中布局
	 */
	public void initpb(Activity context) {
		android.widget.RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// No parent is given, so the full-screen params below set its size once added.
		progressView = LayoutInflater.from(getBaseContext()).inflate(R.layout.progress, null);
		ProgressBar pbar = (ProgressBar) progressView.findViewById(R.id.progress1);
		pbar.setIndeterminateDrawable(context.getResources().getDrawable(R.anim.loading_data));
		// Lays the overlay over the activity's existing content. Repeated calls stack new
		// overlays, and the field keeps only the newest.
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
			initpb(this);
			// One level of recursion. initpb has just set progressView, so this call makes it
			// visible.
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
	public void startHome(Activity ac){
		Intent in = new Intent(ac,MainActivity.class);
		// Launchers take an explicit intent from ac and share startNewActivity's slide.
		startNewActivity(in);
	}
	public void startJigou(Activity ac){
		Intent in = new Intent(ac,JiGouActivity.class);
		startNewActivity(in);
	}
	public void startAround(Activity ac){
		Intent in = new Intent(ac,MapActivity.class);
		startNewActivity(in);
	}
	public void startPersonal(Activity ac){
		Intent in = new Intent(ac,PersonalActivity.class);
		startNewActivity(in);
	}
	public void startTel(Activity ac) {
		tel("055500000000");
	}
	public void startIcon(Activity ac) {
		// Same target as startPersonal.
		startPersonal(ac);
	}
	protected void tel(String phone){
		// ACTION_DIAL fills in the dialer without starting the call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
	            Uri.parse("tel:" + phone));
		startNewActivity(intent);
	}
	
	public boolean getNetStatement(){
		boolean result = false;
		try {
			ConnectivityManager mconnectivity = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// True whenever an active network exists, even before it connects. Exceptions are
			// printed and give false.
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
