/*
 * Flips the activity's expanded flag and redraws the luck numbers with status 200 when any are
 * held; with none only the flag changes.
 */
package com.solralix.onebaby;

import android.view.View;

class SnatchRuleToggleClickListener implements View.OnClickListener {

	final SnatchRuleActivity activity;

	SnatchRuleToggleClickListener(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.expanded = !activity.expanded;
		if(activity.luckNumbers.size() > 0){
			activity.showLuckNumbers(200);
		}
	}
}
