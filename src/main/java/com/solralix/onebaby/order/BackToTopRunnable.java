/*
 * Finishes a back-to-top tap: setSelection(0) puts the list on its first row even if the smooth
 * scroll stopped short, then hides the back-to-top view.
 */
package com.solralix.onebaby.order;

import android.view.View;

class BackToTopRunnable implements Runnable{
	final BackToTopListener clickListener;
	
	BackToTopRunnable(BackToTopListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.fragment.listView.setSelection(0);
		clickListener.fragment.backToTopView.setVisibility(View.GONE);
	}
	
}
