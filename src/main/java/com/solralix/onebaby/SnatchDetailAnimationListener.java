/*
 * Animation listener for SnatchDetialActivity whose start, end and repeat callbacks are all empty,
 * so attaching it adds no behaviour.
 */
package com.solralix.onebaby;

import android.view.animation.Animation;

/**
 * 进度提示图片的动画监听：动画停在进度处（setFillAfter），结束时无需再处理
 */
class SnatchDetailAnimationListener implements Animation.AnimationListener {

	final SnatchDetialActivity activity;

	SnatchDetailAnimationListener(SnatchDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
