/*
 * Back-button handler that returns to the home screen on the activity's chosen fragment and closes
 * the activity.
 */
package com.solralix.onebaby;

import android.view.View;

class SnatchRuleBackClickListener implements View.OnClickListener {

	final SnatchRuleActivity activity;

	SnatchRuleBackClickListener(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Goes home on the fragment showFragmentSign names.
		activity.openHomeWithFragment(activity.showFragmentSign);
	}
}
