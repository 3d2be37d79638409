/*
 * Animator listener for the splash animation that calls goHome on the activity, reached through
 * the runnable that created it, once the animation ends.
 */
package com.solralix.onebaby;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class SplashAnimatorListener extends AnimatorListenerAdapter {

	final SplashAnimationRunnable parent;

	SplashAnimatorListener(SplashAnimationRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		super.onAnimationStart(animation);
	}

	/**
	 * Only onAnimationEnd leads on to goHome; onAnimationStart just forwards to super.
	 */
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		super.onAnimationEnd(animator);
		parent.activity.goHome();
	}
}
