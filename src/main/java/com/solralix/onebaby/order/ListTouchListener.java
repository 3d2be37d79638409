/*
 * Shows or hides CommodityFragment's back-to-top view from vertical drags on the list. DOWN and UP
 * clear touchStartY to 10000. The first MOVE records its y, and later MOVEs compare against that
 * y. A downward drag of more than 30 px away from the top slides the view in. Being at the top, or
 * an upward drag of more than 30 px, starts the slide-out. Returning false leaves the event to the
 * list, so scrolling still works.
 */
package com.solralix.onebaby.order;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener{

	final CommodityFragment fragment;
	
	ListTouchListener(CommodityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (MotionEventCompat.getActionMasked(event)) {
		case MotionEvent.ACTION_DOWN:
			fragment.touchStartY = 10000;
			break;

		case MotionEvent.ACTION_UP:
			fragment.touchStartY = 10000;
			break;
		case MotionEvent.ACTION_MOVE:
			int currentY = (int)event.getY();
			// 10000 means that no start position has been recorded yet
			if (fragment.touchStartY == 10000) {
				fragment.touchStartY = (int)event.getY();
			}else {
				// Measured from the first MOVE, not from DOWN. Starting at 500 and reaching 540
				// gives 40, which passes the 30 px threshold.
				int distance = currentY - fragment.touchStartY;
				if (distance > 30 && fragment.listView.getFirstVisiblePosition() != 0) {
					if (!fragment.backToTopView.isShown()) {
						fragment.backToTopView.startAnimation(fragment.slideInAnimation);
						fragment.backToTopView.setVisibility(View.VISIBLE);
					}
				}else if ((fragment.listView.getFirstVisiblePosition() == 0 || distance < -30) && fragment.backToTopView.isShown()) {
					fragment.backToTopView.startAnimation(fragment.slideOutAnimation);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}
	
}
