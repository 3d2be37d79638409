/*
 * Places children in rows and starts a new row when the next child would pass the inner width.
 * onMeasure and onLayout repeat the same walk. Measuring sizes the group from the widest row and
 * the summed row heights, and layout then puts each child at its running x and y.
 */
package com.solralix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** 流式布局：子视图从左到右排列，一行放不下时换行 */
public class FlowLayout extends ViewGroup {

	private final int spacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp rounded to pixels, which is 24 px at density 3. It is used both between columns and
		// between rows.
		spacing = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED width gives no limit to wrap against, so every child stays in one row
		// while measuring.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take neither width nor spacing.
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// The x > 0 test keeps a child wider than the row on a row of its own instead of
			// leaving an empty row above it. Example: with an inner width of 300, spacing of 24
			// and three 100 px children, x goes 0, 124, 248, and 248 + 100 > 300 moves the third
			// child to a second row.
			if (bounded && x > 0 && x + childWidth > maxWidth) {
				y += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			// widest leaves out the trailing spacing that x carries after each child.
			widest = Math.max(widest, x + childWidth);
			x += childWidth + spacing;
			rowHeight = Math.max(rowHeight, childHeight);
		}
		int width = widest + getPaddingLeft() + getPaddingRight();
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			if (x > 0 && x + childWidth > maxWidth) {
				y += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + childWidth, top + childHeight);
			x += childWidth + spacing;
			rowHeight = Math.max(rowHeight, childHeight);
		}
	}
}
