/*
 * Opens SnatchNumActivity with the current issue under SNATCH_INFO_EXTRA and showFragmentSign
 * passed on.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

/**
 * 打开我的夺宝号码，带上当前期
 */
class CommodityDetailNumClickListener implements View.OnClickListener {

	final CommodityDetailActivity activity;

	CommodityDetailNumClickListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SnatchNumActivity.class);
		// activity.issue is read on each click, not when the listener is made, so it reflects any
		// later replacement.
		intent.putExtra(SnatchNumActivity.SNATCH_INFO_EXTRA, activity.issue);
		intent.putExtra("show_fragment_sign", activity.showFragmentSign);
		activity.startActivity(intent);
	}
}
