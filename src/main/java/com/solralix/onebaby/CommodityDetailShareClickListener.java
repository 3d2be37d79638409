/*
 * Opens SnatchShareActivity carrying the current issue as snatch and the same showFragmentSign.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

/**
 * 打开分享面板，带上当前期
 */
class CommodityDetailShareClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;

	CommodityDetailShareClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SnatchShareActivity.class);
		// Read at click time from the activity rather than held here.
		intent.putExtra("snatch", activity.issue);
		intent.putExtra("show_fragment_sign", activity.showFragmentSign);
		activity.startActivity(intent);
	}
}
