/*
 * Finishes SnatchShareActivity on click, the same as the back listener, with no result set.
 */
package com.solralix.onebaby;

import android.view.View;

class SnatchShareCloseClickListener implements View.OnClickListener {

	final SnatchShareActivity activity;

	SnatchShareCloseClickListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
