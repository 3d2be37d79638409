/*
 * Draws the text through a moving gradient shader. While shimmering, every draw shifts a
 * text-colored band with a white centre across the view by the current progress. setShimmering and
 * setProgress both invalidate, so the next onDraw uses the new state.
 */
package com.solralix.view.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** 闪光文字：一道白色高光从左到右扫过文字，进度由 ShimmerAnimator 设置 */
public class ShimmerTextView extends TextView {

	private final Matrix gradientMatrix = new Matrix();
	private LinearGradient gradient;
	private int gradientWidth;
	private int gradientColor;
	private boolean shimmering;
	private float progress;

	public ShimmerTextView(Context context) {
		this(context, null);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
		invalidate();
	}

	/** 0 为高光在文字左侧之外，1 为已扫出右侧 */
	void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		if (shimmering && width > 0) {
			int color = getCurrentTextColor();
			// The gradient is rebuilt only when the width or the text color has changed since the
			// last build, because both are baked into it.
			if (gradient == null || gradientWidth != width || gradientColor != color) {
				gradient = new LinearGradient(-width, 0, 0, 0,
						new int[] { color, 0xFFFFFFFF, color }, new float[] { 0f, 0.5f, 1f },
						Shader.TileMode.CLAMP);
				gradientWidth = width;
				gradientColor = color;
			}
			// In its own space the band runs from x = -width to 0, so a shift of 2*width*progress
			// moves the white centre from -width/2 to 1.5*width. For width 200 and progress 0.5
			// the band covers 0 to 200 with white at 100. CLAMP paints plain text color outside
			// the band.
			gradientMatrix.setTranslate(2 * width * progress, 0);
			gradient.setLocalMatrix(gradientMatrix);
			getPaint().setShader(gradient);
		} else {
			// Clearing the shader lets the text draw in its plain color again once shimmering is
			// off.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
