/*
 * Flow layout: visible children are placed left to right at their measured size, and a new row
 * starts when the next child would pass the inner width. Each row is as tall as its tallest child.
 * onMeasure and onLayout apply the same wrapping rule, so they agree on the rows.
 */
package com.jalrifen.mingong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子视图从左到右排列，一行放不下就换到下一行。
 * 子视图用普通的 ViewGroup.LayoutParams，没有外边距。
 */
public class AutoLinearlayout extends ViewGroup {

	public AutoLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width there is no limit, so all children are measured as one row.
		boolean wrap = widthMode != MeasureSpec.UNSPECIFIED;
		int lineWidth = 0, lineHeight = 0;
		int usedWidth = 0, usedHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// lineWidth > 0 keeps a child wider than maxWidth on its own row instead of leaving an
			// empty row before it. For example, with maxWidth 300 and widths 120, 120, 120, the
			// third child makes 360 > 300, so the rows are 240 and 120 wide.
			if (wrap && lineWidth > 0 && lineWidth + w > maxWidth) {
				// 换行
				usedWidth = Math.max(usedWidth, lineWidth);
				usedHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
		}
		usedWidth = Math.max(usedWidth, lineWidth);
		usedHeight += lineHeight;
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = usedHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same wrapping test as onMeasure, applied to the laid-out width.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
