/*
 * Click handler for one cell of CommodityRowAdapter. It logs an analytics event and opens
 * CommodityDetailActivity with the issue under the "snatch" extra. It then reports a bucket
 * derived from the cell's position to the adapter's listener.
 */
package com.solralix.onebaby.adapter;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.CommodityDetailActivity;
import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.entity.LotteryIssue;

class CommodityClickListener implements android.view.View.OnClickListener {

	final LotteryIssue snatch;
	final int position;
	final CommodityRowAdapter owner;
	CommodityClickListener(CommodityRowAdapter owner, int position, LotteryIssue snatch) {
		this.owner = owner;
		this.position = position;
		this.snatch = snatch;
	}

	@Override
	public void onClick(View v) {
		// Groups positions by tens. For example, position 13 gives 13 / 10 + 1 = 2, and positions
		// 0 to 9 give 1.
		int type = position / 10 + 1;
		AnalyticsUtil.logEvent("Commodity_detail");
		Intent intent = new Intent(owner.context, CommodityDetailActivity.class);
		intent.putExtra("snatch", snatch);
		owner.context.startActivity(intent);
		owner.listener.onItemClick(type);
	}
}
