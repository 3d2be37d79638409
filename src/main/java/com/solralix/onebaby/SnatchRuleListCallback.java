/*
 * Old-list page reply for SnatchRuleActivity: it ends the refresh, appends snapshots from a 200
 * reply (clearing first on refresh), steps pageNo back for a failed next page, then clears loading
 * and shows the lucky-user record only while the list is non-empty.
 */
package com.solralix.onebaby;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.GoodsSnapshotResponse;

class SnatchRuleListCallback extends AjaxCallback<GoodsSnapshotResponse> {

	final SnatchRuleActivity activity;
	final boolean refresh;

	SnatchRuleListCallback(SnatchRuleActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void callback(String tag, GoodsSnapshotResponse response, AjaxStatus error) {
		super.callback(tag, response, error);

		activity.refreshLayout.refreshComplete();

		if (response != null && response.getStatus() == 200) {
			// An empty 200 page changes nothing here and keeps the pageNo++ done by the scroll
			// listener.
			if (response.getSnapshots().size() > 0) {

				if (refresh) {
					activity.snatchList.clear();
				}

				activity.snatchList.addAll(response.getSnapshots());
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if (!refresh && activity.loading) {
			// A next page that failed is asked for again on the next scroll.
			activity.pageNo--;
		}
		activity.loading = false;
		
		if(activity.snatchList.size() > 0){
			activity.setLuckUserRecordVisibility(View.VISIBLE);
		}else{
			activity.setLuckUserRecordVisibility(View.GONE);
		}
	}
}
