/*
 * Loads the next participant page when the list comes to rest with its last row visible. In the
 * all-participants mode the last row is the adapter's final position; in other modes the check
 * uses the count minus the header views. Online with hasMore, it shows the loading footer, sets
 * loading, raises pageNo and asks for a page without clearing. Offline, it shows a toast and a
 * footer with the load_expect text.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;

class SnatchDetailScrollListener implements AbsListView.OnScrollListener {
    final SnatchDetialActivity activity;
    SnatchDetailScrollListener(SnatchDetialActivity activity){
        this.activity =activity;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll that comes to rest loads, and not while the next page is on its way.
        if (scrollState != SCROLL_STATE_IDLE || activity.loading) {
            return;
        }
        int lastItemIndex = view.getLastVisiblePosition();
        Adapter adapter = view.getAdapter();
        if (activity.requestType == SnatchDetialActivity.TYPE_ALL_JOIN) {
            // Positions count from 0, so with 25 items loading starts when index 24 is visible.
            if (lastItemIndex == adapter.getCount() - 1) {
                if (NetworkHelper.getInstance(OneBabyApplication.instance)
                        .isNetworkAvailable()) {
                    // With hasMore false nothing happens and the footer is left as it is.
                    if (activity.hasMore) {
                        activity.footerView.setVisibility(View.VISIBLE);
                        activity.footerView.setLoadText(OneBabyApplication.appResources
                                .getString(R.string.load_more));
                        activity.footerView.startLoading();
                        // loading is set before the request, so the guard at the top ignores
                        // further idle events until SnatchDetailListCallback clears it.
                        activity.loading = true;
                        // pageNo goes up before the call, and SnatchDetailListCallback lowers it
                        // again if this page fails.
                        activity.pageNo++;
                        activity.loadVoteList(-1, false);
                    }
                } else {
                    Toast.makeText(OneBabyApplication.instance,
                            OneBabyApplication.instance.getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.footerView.setLoadText(OneBabyApplication.appResources
                            .getString(R.string.load_expect));
                    // The spinner stops but the footer stays visible, unlike the callback's paths,
                    // which hide it.
                    activity.footerView.stopLoading();

                }

            }
        } else {
            // For example, 21 adapter items and 1 header view give a target position of 20.
            if (lastItemIndex == (adapter.getCount() - activity.listView.getHeaderViewsCount())) {
                if (NetworkHelper.getInstance(OneBabyApplication.instance)
                        .isNetworkAvailable()) {
                    if (activity.hasMore) {
                        activity.footerView.setVisibility(View.VISIBLE);
                        activity.footerView.setLoadText(OneBabyApplication.appResources
                                .getString(R.string.load_more));
                        activity.footerView.startLoading();
                        activity.loading = true;
                        activity.pageNo++;
                        activity.loadVoteList(-1, false);
                    }
                } else {
                    Toast.makeText(OneBabyApplication.instance,
                            OneBabyApplication.instance.getResources().getString(R.string.no_network),
                            Toast.LENGTH_SHORT).show();
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.footerView.setLoadText(OneBabyApplication.appResources
                            .getString(R.string.load_expect));
                    activity.footerView.stopLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
