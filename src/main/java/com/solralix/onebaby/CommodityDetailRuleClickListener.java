/*
 * Opens SnatchRuleActivity with the current issue as the snatch extra and showFragmentSign passed
 * on unchanged.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

/**
 * 打开往期揭晓，带上当前期
 */
class CommodityDetailRuleClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;

	CommodityDetailRuleClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SnatchRuleActivity.class);
		// The issue is read when clicked, so after a draw the drawn issue goes along.
		intent.putExtra("snatch", activity.issue);
		intent.putExtra("show_fragment_sign", activity.showFragmentSign);
		activity.startActivity(intent);
	}
}
