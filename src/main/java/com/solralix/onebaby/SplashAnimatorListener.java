package com.solralix.onebaby;

import com.c.a.c;

class SplashAnimatorListener extends c {

	final SplashAnimationRunnable parent;

	SplashAnimatorListener(SplashAnimationRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void a(com.c.a.a_2 animation) {
		super.a(animation);
	}

	/**
	 * Only b leads on to goHome; a just forwards to super.
	 */
	@Override
	public void b(com.c.a.a_2 animator) {
		super.b(animator);
		parent.activity.goHome();
	}
}
