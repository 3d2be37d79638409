/*
 * Checks whether the current user won the issue and, if so, opens the PopActivity winner popup. On
 * a 200 reply it compares the winner's uid with the logged-in profile. openMode 1 opens the popup
 * with just the issue. Any other mode opens it only when the reply carries an order with status
 * 100, and that order is added to the bundle.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.entity.LotteryIssue;

class SnatchDetailPopCallback extends AjaxCallback<GoodsOrderResponse> {
    final SnatchDetialActivity activity;
    final int openMode;
    SnatchDetailPopCallback(SnatchDetialActivity activity,int openMode){
        this.activity = activity;
        this.openMode = openMode;
    }
    @Override
    public void callback(String tag, GoodsOrderResponse response, AjaxStatus error) {
        super.callback(tag, response, error);
        if (response != null && response.getStatus() == 200) {
            Order orderInfo = response.getOrder();
            LotteryIssue snatchInfo = response.getSnapshot();
            // flag must be 1 (logged in); the lucky record and its winner must be present.
            if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN
                    && snatchInfo.getLuckyRecord().getWinner().getUid()
                    .equals(OneBabyApplication.userProfile.getUid())) {
                Intent intent = new Intent(activity, PopActivity.class);
                intent.putExtra("pop_type", PopActivity.TYPE_SNATCH_SUCCESS);
                Bundle bundle = new Bundle();
                // The issue and the fragment sign go into the bundle on both branches, and the
                // bundle travels as pop_bundle.
                bundle.putSerializable("snatch_commodity", snatchInfo);
                bundle.putInt("show_fragment_sign",activity.showFragmentSign);
                // For example, openMode 0 with no order, or with an order of any status other than
                // 100, opens nothing.
                if (openMode == 1) {
                    intent.putExtra("pop_bundle", bundle);
                    activity.startActivity(intent);
                } else if (orderInfo != null && orderInfo.getStatus() == 100) {
                    bundle.putSerializable("order_info", orderInfo);
                    intent.putExtra("pop_bundle", bundle);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
