/*
 * Handles the reply for one goods snapshot: when the logged-in user is the winner, it records the
 * win in the local order cache and opens the success popup. The ensure flag depends on the reply.
 * An enabled product is saved as ENSURE_YES, while an order with status 100 is saved as ENSURE_NO
 * and also passed to the popup; otherwise nothing is saved or shown.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.os.Bundle;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.PopActivity;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

class SnatchResponseHandler extends com.androidquery.callback.AjaxCallback<GoodsOrderResponse>{
	/**
	 * Saved as the gsid of the cache row, which ties the record to this snapshot.
	 */
	final String commodityId;
	final CommodityListFragment fragment;
	SnatchResponseHandler(CommodityListFragment fragment,String commodityId) {
		this.fragment = fragment;
		this.commodityId = commodityId;
	}
	
	@Override
	public void callback(String url, GoodsOrderResponse response,
			com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		if (response != null && response.getStatus() == 200) {
			Order order = response.getOrder();
			LotteryIssue issue = response.getSnapshot();
			// The login flag is checked first, so the winner comparison never runs for a
			// logged-out user.
			if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN && issue.getLuckyRecord().getWinner().getUid().equals(OneBabyApplication.userProfile.getUid())) {
				Intent intent = new Intent(fragment.getActivity(), PopActivity.class);
				intent.putExtra("pop_type", PopActivity.TYPE_SNATCH_SUCCESS);
				Bundle bundle = new Bundle();
				bundle.putSerializable("snatch_commodity", issue);
				SnatchOrderTable snatchOrderTable = new SnatchOrderTable();
				snatchOrderTable.setUid(OneBabyApplication.userProfile.getUid());
				snatchOrderTable.setGsid(commodityId);
				// The row is filled before the branch, but it is saved only in one of the two
				// branches below.
				snatchOrderTable.setTime(issue.getRealKickTime());
				snatchOrderTable.setCommodityType(SnatchOrderTable.TYPE_LUCKY);
				if (issue.getGoods().isEnabled()) {
					snatchOrderTable.setEnsure(SnatchOrderTable.ENSURE_YES);
					fragment.dataCache.saveOrder(snatchOrderTable, OneBabyApplication.userProfile.getUid());
					intent.putExtra("pop_bundle", bundle);
					fragment.startActivity(intent);
				} else if (order != null && order.getStatus() == 100) {
					snatchOrderTable.setEnsure(SnatchOrderTable.ENSURE_NO);
					fragment.dataCache.saveOrder(snatchOrderTable, OneBabyApplication.userProfile.getUid());
					bundle.putSerializable("order_info", order);
					intent.putExtra("pop_bundle", bundle);
					fragment.startActivity(intent);
				}
			}
		}
	}
}
