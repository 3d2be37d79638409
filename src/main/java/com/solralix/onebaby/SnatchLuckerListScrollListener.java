/*
 * Loads the next page of luckers when a scroll state change finds the last adapter item visible.
 * With a network it shows the footer loading and calls loadLuckers; without one it shows a toast
 * and shows the footer stopped with the load-expect text.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;

class SnatchLuckerListScrollListener implements AbsListView.OnScrollListener {

	final SnatchLuckerListActivity activity;

	SnatchLuckerListScrollListener(SnatchLuckerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// view.getAdapter() is the list's own adapter, so any header or footer rows it wraps count
		// toward the total.
		if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
			if (NetworkHelper.getInstance(OneBabyApplication.instance)
					.isNetworkAvailable()) {
				activity.footerView.setVisibility(View.VISIBLE);
				activity.footerView
						.setLoadText(OneBabyApplication.appResources
								.getString(R.string.load_more));
				activity.footerView.startLoading();
				activity.loadLuckers(-1, false, activity.commodityId);
			} else {
				Toast.makeText(
						OneBabyApplication.instance,
						OneBabyApplication.instance.getResources().getString(
								R.string.no_network), Toast.LENGTH_SHORT)
						.show();
				activity.footerView.setVisibility(View.VISIBLE);
				activity.footerView
						.setLoadText(OneBabyApplication.appResources
								.getString(R.string.load_expect));
				activity.footerView.stopLoading();
			}
		}
	}

	/**
	 * Left empty, so only scroll state changes can start a load.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
