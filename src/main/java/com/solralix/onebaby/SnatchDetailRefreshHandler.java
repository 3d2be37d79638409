/*
 * Pull-to-refresh handler for the issue detail screen. A refresh may start only when the content
 * can be pulled down. Online, paging restarts at page 1 and either the vote list or the whole
 * issue reloads with clearing, depending on requestType. Offline, a toast shows and the refresh
 * ends at once.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.LotteryIssue;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SnatchDetailRefreshHandler implements PtrHandler {
    final SnatchDetialActivity activity;
    SnatchDetailRefreshHandler(SnatchDetialActivity activity){
        this.activity =activity;
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (NetworkHelper.getInstance(activity)
                .isNetworkAvailable()) {
            // Resetting the page and hasMore lets scroll paging start over after the list is
            // replaced.
            activity.pageNo = 1;
            activity.hasMore = true;
            if (activity.requestType == SnatchDetialActivity.TYPE_ALL_JOIN) {
                activity.loadVoteList(-1, true);
            } else {
                // In the issue mode, a countdown still running is stopped before the issue is
                // fetched again.
                if (activity.snatchInfo.getStatus() == LotteryIssue.STATUS_COUNTDOWN
                        && activity.countDownTimer != null) {
                    activity.countDownTimer.stop();
                }
                activity.loadSnatchInfo(-1, true);

            }
        } else {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources
                            .getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            // Ending the refresh here stops the header from waiting for a load that was never
            // started.
            activity.refreshLayout.refreshComplete();
            return;
        }
    }
}
