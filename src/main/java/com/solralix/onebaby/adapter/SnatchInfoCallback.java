/*
 * Ajax callback that refreshes one issue inside a BabyListAdapter. When the response is non-null
 * with status 200, it puts the response's snapshot in place of each matching item and notifies the
 * adapter. Any other response leaves the list untouched.
 */
package com.solralix.onebaby.adapter;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

class SnatchInfoCallback extends com.androidquery.callback.AjaxCallback<GoodsOrderResponse> {

	final String snatchId;
	final BabyListAdapter adapter;
	SnatchInfoCallback(BabyListAdapter adapter, String snatchId) {
		this.adapter = adapter;
		this.snatchId = snatchId;
	}

	@Override
	public void callback(String url, GoodsOrderResponse object, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, object, status);
		if (object != null && object.getStatus() == 200) {
			LotteryIssue issue = object.getSnapshot();
			// Every item whose issue id equals snatchId is replaced, so duplicate ids are all
			// updated.
			for (int i = 0; i < adapter.items.size(); i++) {
				// Every item's issue id must be non-null, since equals is called on it.
				if (adapter.items.get(i).getIssueId().equals(
						snatchId)) {
					adapter.items.set(i, issue);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
