package com.solralix.onebaby;

import android.view.View;

class SnatchRuleReloadClickListener implements View.OnClickListener {

	final SnatchRuleActivity activity;

	SnatchRuleReloadClickListener(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reloads the detail, with commodityId going in as the cache expire time.
		activity.loadSnatchDetail(activity.commodityId);
	}
}
