/*
 * Starts the splash animation: it pivots splashView at half the screen width and height, fades it
 * to 0.3 alpha while scaling it to 1.1 over 700 ms, and hands the end of the animation to
 * SplashAnimatorListener.
 */
package com.solralix.onebaby;

import com.nineoldandroids.view.ViewPropertyAnimator;

class SplashAnimationRunnable implements Runnable {

	final SplashActivity activity;

	SplashAnimationRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		com.nineoldandroids.view.ViewHelper.setPivotY(activity.splashView,
				OneBabyApplication.screenHeight / 2);
		com.nineoldandroids.view.ViewHelper.setPivotX(activity.splashView,
				OneBabyApplication.screenWidth / 2);
		ViewPropertyAnimator.animate(activity.splashView).alpha(0.3f).scaleX(1.1f).scaleY(1.1f).setDuration(700L)
				.setListener(new SplashAnimatorListener(this));
	}

}
