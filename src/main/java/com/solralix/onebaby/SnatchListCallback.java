package com.solralix.onebaby;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.database.SnatchOrderTable;

/**
 * Saves each returned snapshot as a local order row for the signed-in uid.
 */
class SnatchListCallback extends c<GoodsOrderResponse> {
    final SnatchDetialActivity activity;
    SnatchListCallback(SnatchDetialActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(String tag, GoodsOrderResponse response, d error) {
        super.a(tag, response, error);
        if (response != null && response.getStatus() == 200) {
            if (response.getSnapshots() != null && response.getSnapshots().size() > 0) {
                for (int i = 0; i < response.getSnapshots().size(); i++) {
                    SnatchOrderTable orderRecord = new SnatchOrderTable();
                    orderRecord.setUid(OneBabyApplication.userProfile.getUid());
                    orderRecord.setGsid(response.getSnapshots().get(i).getIssueId());
                    orderRecord.setTime(response.getSnapshots().get(i).getRealKickTime());
                    // Commodity type is always 0 here; ensure maps true to 1 and false to 0.
                    orderRecord.setCommodityType(0);
                    if (response.getSnapshots().get(i).getConfig().isEnsure()) {
                        orderRecord.setEnsure(1);
                    } else {
                        orderRecord.setEnsure(0);
                    }
                    activity.orderTable.saveOrder(orderRecord, OneBabyApplication.userProfile.getUid());
                    // The current issue id must not be null. For the issue on screen, lucky
                    // numbers load with the same ensure flag; each match triggers a load.
                    if (activity.snatchInfo.getIssueId().equals(response.getSnapshots().get(i).getIssueId())) {
                        if (response.getSnapshots().get(i).getConfig().isEnsure()) {
                            activity.loadLuckyNumbers(-1, 1);
                        } else {
                            activity.loadLuckyNumbers(-1, 0);
                        }
                    }
                }
            }
        }
    }
}
