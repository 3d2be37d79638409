/*
 * Opens SnatchDetialActivity in TYPE_ALL_JOIN mode for the activity's issue, read at each click
 * rather than at construction, with the same showFragmentSign fallback to
 * HomeActivity.REQUEST_COMMODITY used by the snatch button.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

class CommodityDetailSnatchDetailClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;

	CommodityDetailSnatchDetailClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent detail = new Intent(activity, SnatchDetialActivity.class);
		detail.putExtra("request_type", SnatchDetialActivity.TYPE_ALL_JOIN);
		detail.putExtra("request_snatch_info", activity.issue);

		if (activity.showFragmentSign > 0) {
			detail.putExtra("show_fragment_sign", activity.showFragmentSign);
		} else {
			detail.putExtra("show_fragment_sign", HomeActivity.REQUEST_COMMODITY);
		}

		activity.startActivity(detail);
	}
}
