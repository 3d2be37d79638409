/*
 * Draws a full-size overlay whose clear square is min(width, height) on each side, so the square
 * also fits in a landscape view. Only the area below the square and to its right is masked.
 */
package com.solralix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 裁剪框：顶部一个与宽同边长的正方形透明窗口，其余部分半透明遮盖 */
public class ClipView extends View {

	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint();

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0xAA000000);
		borderPaint.setColor(0xFFFFFFFF);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height);
		// 正方形窗口下方和右侧加遮盖
		canvas.drawRect(0, side, width, height, maskPaint);
		canvas.drawRect(side, 0, width, side, maskPaint);
		// The 2-pixel stroke is centred on its path, so insetting by 1 keeps the whole frame
		// inside the square.
		canvas.drawRect(1, 1, side - 1, side - 1, borderPaint);
	}
}
