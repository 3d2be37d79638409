package com.solralix.onebaby;

import android.view.View;

class SnatchRuleOpenClickListener implements View.OnClickListener {

	final SnatchRuleActivity activity;

	SnatchRuleOpenClickListener(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reopens whichever fragment showFragmentSign currently names.
		activity.showFragment(activity.showFragmentSign);
	}
}
