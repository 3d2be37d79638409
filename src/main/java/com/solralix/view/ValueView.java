/*
 * Selectable amount option drawn on the TextView itself. The constructor calls uncheck after
 * super, so any background set through XML attributes is replaced by the grey frame. As a result,
 * checked always matches the look.
 */
package com.solralix.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** 充值金额选项：选中为红框红字，未选中为灰框深色字 */
public class ValueView extends TextView {

	private static final int RED = 0xFFE53935;
	private static final int GRAY = 0xFF999999;
	private static final int DARK = 0xFF333333;
	private static final int WHITE = 0xFFFFFFFF;

	private boolean checked;

	public ValueView(Context context) {
		this(context, null);
	}

	public ValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		uncheck();
	}

	public void check() {
		checked = true;
		applyLook(RED, RED);
	}

	public void uncheck() {
		checked = false;
		applyLook(GRAY, DARK);
	}

	public boolean isChecked() {
		return checked;
	}

	private void applyLook(int borderColor, int textColor) {
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(WHITE);
		// The stroke width is rounded to whole pixels (density 2.75 gives 3), while the 3dp corner
		// radius stays a float.
		background.setStroke((int) (density + 0.5f), borderColor);
		background.setCornerRadius(3 * density);
		setBackground(background);
		setTextColor(textColor);
	}
}
