/*
 * Scroll listener shared by the recharge and cost lists of AccountDetialActivity. When a scroll
 * state change finds the last adapter row visible and that list's entries are non-empty, it asks
 * the activity to load more, and every scroll event lets the activity update its tabs.
 */
package com.solralix.onebaby;

import android.widget.AbsListView;

class AccountDetailScrollListener implements AbsListView.OnScrollListener {

	final AccountDetialActivity activity;

	AccountDetailScrollListener(AccountDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (view == activity.rechargeList) {
			// The last visible position minus the header and footer counts is compared with count
			// - 1; with one header, no footer and 10 rows, position 10 gives 9 and loads.
			if (activity.rechargeAdapter != null
					&& activity.rechargeList.getLastVisiblePosition()
							- activity.rechargeList.getHeaderViewsCount()
							- activity.rechargeList.getFooterViewsCount() == activity.rechargeAdapter
							.getCount() - 1 && activity.incomeEntries.size() > 0) {
				activity.loadMore();
			}
		} else if (view == activity.costList) {
			if (activity.costList != null
					&& activity.costList.getLastVisiblePosition()
							- activity.costList.getHeaderViewsCount()
							- activity.costList.getFooterViewsCount() == activity.costAdapter
							.getCount() - 1 && activity.costEntries.size() > 0) {
				activity.loadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// updateTabsVisibility runs on every scroll callback, not only on state changes.
		activity.updateTabsVisibility(view);
	}
}
