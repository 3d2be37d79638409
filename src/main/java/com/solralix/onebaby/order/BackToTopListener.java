/*
 * On click, smooth-scrolls the fragment's list to the top, then after 150 ms runs
 * BackToTopRunnable to finish the jump.
 */
package com.solralix.onebaby.order;

import android.view.View;

class BackToTopListener implements View.OnClickListener{
	final CommodityFragment fragment;
	BackToTopListener(CommodityFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.listView.smoothScrollToPosition(0);
		fragment.listView.postDelayed(new BackToTopRunnable(this), 150);
	}
	
}
