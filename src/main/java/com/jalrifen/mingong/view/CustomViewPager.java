package com.jalrifen.mingong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 分页界面的 Fragment 容器（R.id.layout）：各页叠放，由 FragmentTransaction 的 show/hide 切换，
 * 不能左右滑动。
 */
public class CustomViewPager extends FrameLayout {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
