/*
 * Finishes SnatchShareActivity on click, setting no result and sharing nothing.
 */
package com.solralix.onebaby;

import android.view.View;

class SnatchShareBackClickListener implements View.OnClickListener {

	final SnatchShareActivity activity;

	SnatchShareBackClickListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
