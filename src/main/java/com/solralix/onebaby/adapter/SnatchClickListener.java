/*
 * Click handler for one BabyListAdapter item. It logs an analytics event and starts
 * SnatchDetialActivity from the adapter's context. It passes three intent extras: the TYPE_SNATCH
 * request type, the issue itself, and HomeActivity.REQUEST_ONEBABY as the fragment sign.
 */
package com.solralix.onebaby.adapter;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.SnatchDetialActivity;
import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.entity.LotteryIssue;

class SnatchClickListener implements android.view.View.OnClickListener {

	final LotteryIssue snatch;
	final BabyListAdapter adapter;
	SnatchClickListener(BabyListAdapter adapter, LotteryIssue snatch) {
		this.adapter = adapter;
		this.snatch = snatch;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtil.logEvent("Baby_detail");
		Intent intent = new Intent(adapter.context, SnatchDetialActivity.class);
		intent.putExtra("request_type", SnatchDetialActivity.TYPE_SNATCH);
		intent.putExtra("request_snatch_info", snatch);
		intent.putExtra("show_fragment_sign",
				HomeActivity.REQUEST_ONEBABY);
		adapter.context.startActivity(intent);
	}
}
