/*
 * Listener for the back-to-top button's slide-out animation, and only onAnimationEnd does any
 * work. A view animation changes only how the view is drawn, so the visibility must be set when
 * the animation ends for the button to stay hidden.
 */
package com.solralix.onebaby.order;

import android.view.View;
import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {

	final CommodityFragment fragment;

	SlideOutAnimationListener(CommodityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 滑出动画结束后隐藏回到顶部按钮
		fragment.backToTopView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
