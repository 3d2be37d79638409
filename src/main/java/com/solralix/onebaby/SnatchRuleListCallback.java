package com.solralix.onebaby;

import android.view.View;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.net.response.GoodsSnapshotResponse;

/**
 * Fills the past-issue snapshot list; with refresh set, the page replaces the list.
 */
class SnatchRuleListCallback extends c<GoodsSnapshotResponse> {

	final SnatchRuleActivity activity;
	final boolean refresh;

	SnatchRuleListCallback(SnatchRuleActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void a(String tag, GoodsSnapshotResponse response, d error) {
		super.a(tag, response, error);

		// Runs before the status check, for every reply.
		activity.refreshLayout.c();

		if (response != null && response.getStatus() == 200) {
			if (response.getSnapshots().size() > 0) {

				if (refresh) {
					activity.snatchList.clear();
				}

				activity.snatchList.addAll(response.getSnapshots());
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
		
		// Visibility follows the list after any reply, so a failed load keeps earlier rows
		// visible.
		if(activity.snatchList.size() > 0){
			activity.setLuckUserRecordVisibility(View.VISIBLE);
		}else{
			activity.setLuckUserRecordVisibility(View.GONE);
		}
	}
}
