package com.solralix.onebaby;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

class SnatchDetailInfoCallback extends c<GoodsOrderResponse> {
    final SnatchDetialActivity activity;
    final boolean clearExisting;
    SnatchDetailInfoCallback(SnatchDetialActivity activity,boolean clearExisting){
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
    @Override
    public void a(String tag, GoodsOrderResponse response, d error) {
        super.a(tag, response, error);
        if (response != null) {
            // Only status 200 is handled; other replies leave the screen unchanged.
            if (response.getStatus() == 200) {
                activity.snatchInfo = response.getSnapshot();
                activity.commodityInfo = activity.snatchInfo.getConfig();
                activity.buildHeaderView();
                activity.refreshDetail();
                // The vote list loads after header and detail are rebuilt, with the same
                // clearExisting.
                activity.loadVoteList(-1, clearExisting);
            }

        }
    }
}
