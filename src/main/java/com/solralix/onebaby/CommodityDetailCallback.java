/*
 * Vote-list reply handler for CommodityDetailActivity: it replaces the activity's voteList with
 * the reply's, shows the vote info when that list is non-empty, and refreshes the views on every
 * reply, error included.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.VoteListResponse;

class CommodityDetailCallback extends AjaxCallback<VoteListResponse> {

	final CommodityDetailActivity activity;

	CommodityDetailCallback(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String tag, VoteListResponse response, AjaxStatus error) {
		super.callback(tag, response, error);

		// Without a reply the votes already held stay.
		if (response != null) {
			// A reply whose list is null clears the held votes as well.
			activity.voteList = response.getVoteList();
		}
		if (activity.voteList != null && activity.voteList.size() > 0) {
			activity.displayVoteInfo(activity.voteList);
		}
		
		activity.updateViews();
	}
}
