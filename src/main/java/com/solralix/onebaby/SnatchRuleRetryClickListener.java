package com.solralix.onebaby;

import android.view.View;

class SnatchRuleRetryClickListener implements View.OnClickListener {

	final SnatchRuleActivity activity;

	SnatchRuleRetryClickListener(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Retries the detail request, with commodityId going in as the cache expire time.
		activity.loadSnatchDetail(activity.commodityId);
	}
}
