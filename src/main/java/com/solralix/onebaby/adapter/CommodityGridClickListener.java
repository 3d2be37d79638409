/*
 * Opens CommodityDetailActivity for one grid cell, passing its issue under the "snatch" extra from
 * the owning CommodityGridAdapter's context. Unlike the row listener, it logs no event and calls
 * no callback.
 */
package com.solralix.onebaby.adapter;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.CommodityDetailActivity;
import com.solralix.onebaby.entity.LotteryIssue;

class CommodityGridClickListener implements android.view.View.OnClickListener {

	final LotteryIssue snatch;
	final CommodityGridAdapter owner;

	CommodityGridClickListener(CommodityGridAdapter owner, LotteryIssue snatch) {
		this.owner = owner;
		this.snatch = snatch;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, CommodityDetailActivity.class);
		intent.putExtra("snatch", snatch);
		owner.context.startActivity(intent);
	}
}
