package com.jalrifen.mingong.bean;

/**
 * 待执行的切换动画：标签页里的页面启动新界面前调用 set()，
 * MainTabAcitivity.onPause 取出后用 overridePendingTransition 执行并 clear()。0 表示没有待执行的动画。
 */
public class AnimCommon {

	public static int in = 0;
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
