/*
 * Selectable option chip built from a FrameLayout and one centred TextView. The chosen flag and
 * the drawn look always change together in select and unselect. The constructor calls unselect, so
 * a new panel starts unchosen and grey. ColorClickListener and SizeClickListener read isChosen to
 * keep one option chosen per group.
 */
package com.solralix.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 商品属性选项（颜色、尺寸）。选中为红框红字。
 */
public class ExpandablePanel extends FrameLayout {

	private static final int RED = 0xFFE53935;
	private static final int GRAY = 0xFF999999;
	private static final int DARK = 0xFF333333;
	private static final int WHITE = 0xFFFFFFFF;

	private final TextView textView;
	private boolean chosen;

	public ExpandablePanel(Context context) {
		super(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(14);
		int horizontal = dip(12);
		int vertical = dip(6);
		textView.setPadding(horizontal, vertical, horizontal, vertical);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		unselect();
	}

	/**
	 * Converts dp to pixels, rounding to the nearest value. At density 3, dip(12) is 36.5, cast to
	 * 36, and dip(1) is 3.5, cast to 3.
	 */
	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public String getText() {
		return textView.getText().toString();
	}

	public void select() {
		chosen = true;
		applyLook(RED, RED);
	}

	public void unselect() {
		chosen = false;
		applyLook(GRAY, DARK);
	}

	public boolean isChosen() {
		return chosen;
	}

	private void applyLook(int borderColor, int textColor) {
		// A new drawable is built on each call, so no drawable state is shared between panels. It
		// goes on the TextView, so the panel's own background stays unset.
		GradientDrawable background = new GradientDrawable();
		background.setColor(WHITE);
		background.setStroke(dip(1), borderColor);
		background.setCornerRadius(dip(3));
		textView.setBackground(background);
		textView.setTextColor(textColor);
	}
}
