/*
 * Opens SnatchLuckerListActivity for the current issue, passing activity.issue as the snatch extra
 * and showFragmentSign on unchanged.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

/**
 * 打开往期获奖者，带上当前期
 */
class CommodityDetailLuckerClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;

	CommodityDetailLuckerClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SnatchLuckerListActivity.class);
		// Read at click time, so a drawn issue set later is the one passed.
		intent.putExtra("snatch", activity.issue);
		intent.putExtra("show_fragment_sign", activity.showFragmentSign);
		activity.startActivity(intent);
	}
}
