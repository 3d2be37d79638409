/*
 * Passes each animator frame's float value to the view's setProgress, which redraws the highlight
 * at that position.
 */
package com.solralix.view.shimmer;

import android.animation.ValueAnimator;

/** 把动画进度交给 ShimmerTextView */
class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ShimmerTextView view;

	ShimmerUpdateListener(ShimmerTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.setProgress((Float) animation.getAnimatedValue());
	}
}
