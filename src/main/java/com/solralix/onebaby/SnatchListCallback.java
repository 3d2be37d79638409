/*
 * Saves each issue snapshot from a 200 reply as a SnatchOrderTable row for the current user
 * through the activity's snatchOrderDao. Each row is marked as a normal commodity and records
 * whether its goods are quick. When a snapshot is the issue on screen, the lucky numbers are also
 * requested, with 1 for quick goods and 0 otherwise.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.database.SnatchOrderTable;

class SnatchListCallback extends AjaxCallback<GoodsOrderResponse> {
    final SnatchDetialActivity activity;
    SnatchListCallback(SnatchDetialActivity activity){
        this.activity = activity;
    }

    @Override
    public void callback(String tag, GoodsOrderResponse response, AjaxStatus error) {
        super.callback(tag, response, error);
        if (response != null && response.getStatus() == 200) {
            // A null or empty snapshot list saves nothing and requests no numbers.
            if (response.getSnapshots() != null && response.getSnapshots().size() > 0) {
                for (int i = 0; i < response.getSnapshots().size(); i++) {
                    SnatchOrderTable orderRecord = new SnatchOrderTable();
                    orderRecord.setUid(OneBabyApplication.userProfile.getUid());
                    orderRecord.setGsid(response.getSnapshots().get(i).getIssueId());
                    orderRecord.setTime(response.getSnapshots().get(i).getRealKickTime());
                    orderRecord.setCommodityType(SnatchOrderTable.TYPE_NORMAL);
                    if (response.getSnapshots().get(i).getGoods().isQuick()) {
                        orderRecord.setEnsure(SnatchOrderTable.ENSURE_YES);
                    } else {
                        orderRecord.setEnsure(SnatchOrderTable.ENSURE_NO);
                    }
                    // The user's uid goes both into the record and as saveOrder's second argument.
                    activity.snatchOrderDao.saveOrder(orderRecord, OneBabyApplication.userProfile.getUid());
                    // The compare calls equals on the on-screen issue's id, so that id must not be
                    // null. A list that holds this issue more than once requests the numbers once
                    // per match.
                    if (activity.snatchInfo.getIssueId().equals(response.getSnapshots().get(i).getIssueId())) {
                        if (response.getSnapshots().get(i).getGoods().isQuick()) {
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
