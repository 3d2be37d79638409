/*
 * Opens SnatchDetialActivity in TYPE_SNATCH mode for the LotteryIssue given at construction,
 * passing the activity's showFragmentSign, or HomeActivity.REQUEST_COMMODITY when that is zero or
 * less.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.entity.LotteryIssue;

class CommodityDetailSnatchClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;
	final LotteryIssue snatchInfo;

	CommodityDetailSnatchClickListener(CommodityDetailActivity activity,
			LotteryIssue snatchInfo) {
		this.activity = activity;
		this.snatchInfo = snatchInfo;
	}

	@Override
	public void onClick(View v) {
		Intent snatch = new Intent(activity, SnatchDetialActivity.class);
		snatch.putExtra("request_type", SnatchDetialActivity.TYPE_SNATCH);
		snatch.putExtra("request_snatch_info", snatchInfo);
		// The fallback keeps the extra always set; showFragmentSign 0 sends REQUEST_COMMODITY.
		if (activity.showFragmentSign > 0) {
			snatch.putExtra("show_fragment_sign", activity.showFragmentSign);
		} else {
			snatch.putExtra("show_fragment_sign", HomeActivity.REQUEST_COMMODITY);
		}

		activity.startActivity(snatch);
	}
}
