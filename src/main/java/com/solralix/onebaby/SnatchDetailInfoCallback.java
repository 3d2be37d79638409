/*
 * Handles the issue detail reply. On status 200 it stores the issue snapshot and its goods on
 * SnatchDetialActivity, then rebuilds the header, detail and action button. It then loads the vote
 * list, clearing it first when clearExisting is set. A null reply or any other status changes
 * nothing.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

class SnatchDetailInfoCallback extends AjaxCallback<GoodsOrderResponse> {
    final SnatchDetialActivity activity;
    final boolean clearExisting;
    SnatchDetailInfoCallback(SnatchDetialActivity activity,boolean clearExisting){
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
    @Override
    public void callback(String tag, GoodsOrderResponse response, AjaxStatus error) {
        super.callback(tag, response, error);
        if (response != null) {
            if (response.getStatus() == 200) {
                activity.snatchInfo = response.getSnapshot();
                activity.commodityInfo = activity.snatchInfo.getGoods();
                activity.buildHeaderView();
                activity.refreshDetail();
                // the action button follows the issue as this reply gives it
                activity.refreshActionButton(-1);
                activity.loadVoteList(-1, clearExisting);
            }

        }
    }
}
