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

		activity.voteList = response == null ? null : response.getVoteList();
		// Vote info is drawn only for a non-empty list; updateViews runs either way.
		if (activity.voteList != null && activity.voteList.size() > 0) {
			activity.displayVoteInfo(activity.voteList);
		}
		
		activity.updateViews();
	}
}
