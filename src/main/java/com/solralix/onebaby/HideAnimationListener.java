/*
 * Animation listener for the login prompt. When its animation ends, it sets the prompt to GONE, so
 * the prompt disappears and stops taking up layout space. Start and repeat events do nothing.
 */
package com.solralix.onebaby;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final LoginActivity activity;
	HideAnimationListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.loginPrompt.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
