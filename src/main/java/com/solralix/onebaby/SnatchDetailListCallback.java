/*
 * Handles one page of the participant list for SnatchDetialActivity. A 200 reply with entries
 * replaces the list when clearExisting is set and appends to it otherwise, and the page size
 * decides hasMore. An empty or failed reply shows the no-more footer instead. On every path the
 * pull-to-refresh ends and loading is reset, so the scroll listener can ask for pages again.
 */
package com.solralix.onebaby;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.VoteListResponse;

class SnatchDetailListCallback extends AjaxCallback<VoteListResponse> {

    final SnatchDetialActivity activity;
    final boolean clearExisting;
    SnatchDetailListCallback(SnatchDetialActivity activity,boolean clearExisting){
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
    @Override
    public void callback(String tag, VoteListResponse response, AjaxStatus error) {
        super.callback(tag, response, error);
        // Called before any checks, so the refresh header stops even on a null reply.
        activity.refreshLayout.refreshComplete();
        if (response != null && response.getStatus() == 200) {
            if (response.getVoteList().size() > 0) {
                activity.footerView.setVisibility(View.GONE);
                activity.footerView.setLoadText(OneBabyApplication.appResources
                        .getString(R.string.load_more));
                // Clearing only after a non-empty reply keeps the old list on screen when a
                // refresh returns nothing.
                if (clearExisting) {
                    activity.participants.clear();
                }
                // A page of fewer than 10 entries counts as the last. For example, 7 entries set
                // hasMore false, while exactly 10 leave it true, and the next scroll asks again
                // even if that page turns out empty.
                if (response.getVoteList().size() < 10) {
                    activity.hasMore = false;
                } else {
                    activity.hasMore = true;
                }
                activity.participants.addAll(response.getVoteList());
            } else {
                // An empty page ends the footer's loading but leaves hasMore as it was.
                activity.footerView.setLoadText(OneBabyApplication.appResources
                        .getString(R.string.load_no_more));
                activity.footerView.stopLoading();
                activity.footerView.setVisibility(View.GONE);
            }
            // The adapter may not exist yet, but the data list is updated either way.
            if (activity.participantAdapter != null) {
                activity.participantAdapter.notifyDataSetChanged();
            }
        } else {
            // A next page that failed is asked for again on the next scroll.
            if (!clearExisting && activity.loading) {
                activity.pageNo--;
            }
            activity.footerView.setLoadText(OneBabyApplication.appResources
                    .getString(R.string.load_no_more));
            activity.footerView.stopLoading();
            activity.footerView.setVisibility(View.GONE);
        }
        // Reset on every path, so a failed or empty reply does not block later scroll loads.
        activity.loading = false;
    }
}
