/*
 * Runs a ShimmerTextView's highlight sweep. start first cancels any earlier sweep, which switches
 * that view back to plain text, then turns shimmering on and runs an endless 0-to-1 animator whose
 * listener feeds each value to the view. cancel stops the animator and turns shimmering off, so
 * one animator drives at most one view at a time.
 */
package com.solralix.view.shimmer;

import android.animation.ValueAnimator;

/** 闪光动画：反复把 ShimmerTextView 的高光从左扫到右 */
public class ShimmerAnimator {

	private ValueAnimator animator;
	private ShimmerTextView target;

	public void start(ShimmerTextView view) {
		cancel();
		target = view;
		view.setShimmering(true);
		animator = ValueAnimator.ofFloat(0f, 1f);
		// Each sweep across the text takes 1500 ms, and RESTART jumps the highlight back to the
		// left edge.
		animator.setDuration(1500);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.addUpdateListener(new ShimmerUpdateListener(view));
		animator.start();
	}

	public void cancel() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (target != null) {
			target.setShimmering(false);
			target = null;
		}
	}

	public boolean isAnimating() {
		// This is true from start until cancel, because cancel drops the animator reference.
		return animator != null && animator.isStarted();
	}
}
