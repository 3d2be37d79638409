package com.solralix.onebaby;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.net.response.VoteListResponse;

class CommodityDetailCallback extends c<VoteListResponse> {

	final CommodityDetailActivity activity;

	CommodityDetailCallback(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String tag, VoteListResponse response, d error) {
		super.a(tag, response, error);

		activity.voteList = response.getVoteList();
		// Vote info is drawn only for a non-empty list; updateViews runs either way.
		if (activity.voteList != null && activity.voteList.size() > 0) {
			activity.displayVoteInfo(activity.voteList);
		}
		
		activity.updateViews();
	}
}
