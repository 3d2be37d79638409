/*
 * Sets the login prompt to VISIBLE once the animation it listens to finishes. Start and repeat
 * events do nothing, so visibility changes only at the end.
 */
package com.solralix.onebaby;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final LoginActivity activity;
	ShowAnimationListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.loginPrompt.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
