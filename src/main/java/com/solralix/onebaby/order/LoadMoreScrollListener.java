/*
 * Starts load-more when a list comes to rest with its last row visible. With network it shows the
 * footer spinner, advances the current tab's page counter and requests that page in append mode.
 * Without network it shows a toast and a footer message with no spinner, and the counter does not
 * move.
 */
package com.solralix.onebaby.order;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.NetworkHelper;

class LoadMoreScrollListener implements AbsListView.OnScrollListener{

	final CommodityListFragment fragment;
	LoadMoreScrollListener(CommodityListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// only once the scroll comes to rest: one gesture changes the state several times
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getAdapter().getCount() -1)) {
			if (NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
				fragment.footerView.setVisibility(View.VISIBLE);
				fragment.footerView.setLoadText(OneBabyApplication.appResources.getString(R.string.load_more));
				fragment.footerView.showLoading();

				// Only the active tab's counter moves, so each tab keeps its own paging position;
				// for example allPage goes from 2 to 3 while underwayPage stays where it was.
				if (fragment.currentType == CommodityListFragment.TYPE_ALL) {
					fragment.allPage++;
				}else if (fragment.currentType == CommodityListFragment.TYPE_UNDERWAY) {
					fragment.underwayPage++;
				}else if (fragment.currentType == CommodityListFragment.TYPE_PUBLISH) {
					fragment.publishPage++;
				}
				fragment.requestPage(-1,false);
			}else {
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				fragment.footerView.setVisibility(View.VISIBLE);
				fragment.footerView.setLoadText(OneBabyApplication.appResources.getString(R.string.load_expect));
				fragment.footerView.hideLoading();
			}
		}
	}
	
	/**
	 * Left empty because load-more is decided only on scroll-state changes, not on every scroll
	 * frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
