/*
 * Lucker-page reply handler for SnatchLuckerListActivity: on every reply it ends the
 * pull-to-refresh and clears the loading flag, and on a 200 reply with snapshots it advances
 * pageNo and appends them, clearing the list first when refresh is set.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.GoodsSnapshotResponse;

class SnatchLuckerListCallback extends AjaxCallback<GoodsSnapshotResponse> {

	final SnatchLuckerListActivity activity;
	final boolean refresh;

	SnatchLuckerListCallback(SnatchLuckerListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void callback(String tag, GoodsSnapshotResponse response, AjaxStatus error) {
		super.callback(tag, response, error);

		activity.ptrFrame.refreshComplete();
		activity.loading = false;

		if (response != null && response.getStatus() == 200) {
			// An empty page leaves pageNo and the list as they are, even when refresh is set.
			if (response.getSnapshots().size() > 0) {

				activity.pageNo++;

				if (refresh) {
					activity.luckers.clear();
				}

				activity.luckers.addAll(response.getSnapshots());
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
