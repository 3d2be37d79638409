/*
 * SnatchNumActivity back-button handler that returns home on the fragment named by
 * showFragmentSign, which onCreate takes from the intent.
 */
package com.solralix.onebaby;

import android.view.View;

class SnatchNumBackClickListener implements View.OnClickListener {

	final SnatchNumActivity activity;
	SnatchNumBackClickListener(SnatchNumActivity snatchNumActivity) {
		activity = snatchNumActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openHomeWithFragment(activity.showFragmentSign);
	}

}
