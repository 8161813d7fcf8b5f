/*
 * Auto-advancing Gallery banner. After startTimer, a single Runnable on a main-thread Handler
 * moves the selection one step every INTERVAL milliseconds and wraps to the first item. Selection
 * and click events pass through listeners installed in the constructor, which forward positions to
 * ItemChange and OnItemClick and restart the countdown after any selection. Detaching stops the
 * countdown, and attaching resumes it if startTimer was called.
 */
package com.jalrifen.mingong.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 首页/机构页的轮播图：每隔 INTERVAL 自动翻到下一张，最后一张之后回到第一张。
 * 每次选中项变化（自动或手势）都回调 ItemChange，点击回调 OnItemClick，参数都是适配器里的序号。
 */
@SuppressWarnings("deprecation")
public class CustomHomeGallery extends Gallery {

	/** 自动翻页间隔（毫秒） */
	private static final long INTERVAL = 4000;

	private Handler handler = new Handler(Looper.getMainLooper());
	/** startTimer 之后为 true：离开窗口时暂停，回到窗口时继续 */
	private boolean timerOn = false;
	private ItemChange itemChange;
	private OnItemClick itemClick;
	/** 上次回调 ItemChange 的位置，同一位置不重复回调 */
	private int lastPosition = INVALID_POSITION;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// With 0 or 1 items nothing moves, but the next tick is still scheduled. For example,
			// with 3 items and item 2 selected, next is 3, so the selection returns to 0.
			int count = getCount();
			if (count > 1) {
				int next = getSelectedItemPosition() + 1;
				setSelection(next >= count ? 0 : next);
			}
			schedule();
		}
	};

	public CustomHomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This also runs after the timer's own setSelection, which simply restarts the
				// same countdown.
				if (timerOn) {
					// 手动滑动后重新计时
					schedule();
				}
				if (position != lastPosition) {
					lastPosition = position;
					if (itemChange != null) {
						itemChange.change(position);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// These listeners are set through super. Calling setOnItemClickListener or
		// setOnItemSelectedListener from outside would replace them and stop the forwarding.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (itemClick != null) {
					itemClick.click(position);
				}
			}
		});
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// 换了数据后第一项也要回调
		lastPosition = INVALID_POSITION;
		super.setAdapter(adapter);
	}

	/**
	 * 开始（或重新开始）自动翻页；多次调用也只有一个计时器
	 */
	public void startTimer() {
		timerOn = true;
		schedule();
	}

	private void schedule() {
		// Removing the pending tick first keeps at most one tick queued, however often this is
		// called.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, INTERVAL);
	}

	public void setOnItemChanged(ItemChange itemChange) {
		this.itemChange = itemChange;
	}

	public void setOnItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timerOn) {
			schedule();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	/** 没有布局参数的图片项铺满整个轮播区域 */
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public interface ItemChange {
		void change(int position);
	}

	public interface OnItemClick {
		void click(int position);
	}
}
