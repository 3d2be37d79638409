/*
 * Reacts to a list item's countdown ending by asking the fragment for that issue's draw result, at
 * most once per gid.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.adapter.BabyListAdapter.ItemCallback;

class CountdownEndListener implements ItemCallback{

	final CommodityListFragment fragment;
	CountdownEndListener(CommodityListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCountdownEnd(String gid) {
		// Null or empty ids are ignored. A gid already in askedIssueIds returns early, so a
		// repeated countdown end sends no second request.
		if (gid != null && gid.length()>0) {
			if (fragment.askedIssueIds.size()>0) {
				for (int i = 0; i < fragment.askedIssueIds.size(); i++) {
					if (gid.equals(fragment.askedIssueIds.get(i))) return;
				}
			}
			// The id is recorded before the request, so later countdown ends never ask again, even
			// if this request fails.
			fragment.askedIssueIds.add(gid);
			fragment.requestLuckyStatus(-1, gid);
		}
	}

}
