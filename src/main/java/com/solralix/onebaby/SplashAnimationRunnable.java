package com.solralix.onebaby;

import com.c.c.b;

/**
 * Animates splashView once; the listener it attaches then calls goHome on the activity.
 */
class SplashAnimationRunnable implements Runnable {

	final SplashActivity activity;

	SplashAnimationRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		com.c.c.a_2.c(activity.splashView,
				OneBabyApplication.screenHeight / 2);
		com.c.c.a_2.b(activity.splashView,
				OneBabyApplication.screenWidth / 2);
		b.a(activity.splashView).s(0.3f).o(1.1f).q(1.1f).a(700L)
				.a(new SplashAnimatorListener(this));
	}

}
