/*
 * A background service that, when created, builds a Timer and a task that sends the location
 * through Util with the application context and argument 4, and cancels that timer when destroyed.
 */
package com.jalrifen.mingong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalrifen.mingong.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送位置的后台服务
 */
public class SendLocationService extends Service {
	Timer timer;
	public static String ACTION = "com.jalrifen.mingong.service";

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound; it can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startSendLocationThread();
	}

	/**
	 * 创建发送位置的任务和定时器（任务当前未被调度）
	 */
	private void startSendLocationThread() {
		 TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Util.sendLocation(getApplicationContext(),4);// 发送位置

			}
		};
		timer = new Timer();
	}
	
	
	@Override
	public void onDestroy() {
		// onCreate always runs before onDestroy and assigns timer, so timer is non-null here.
		timer.cancel();
		super.onDestroy();
	}


}
