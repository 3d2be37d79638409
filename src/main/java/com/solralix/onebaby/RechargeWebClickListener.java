/*
 * Opens UserActivity on its web fragment to show the page of the second placard held in the
 * app-wide appEntity, titled as activity details. The recharge screen stays open underneath.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.order.WebFragment;

class RechargeWebClickListener implements View.OnClickListener {

    final ReChargeActivity activity;
    RechargeWebClickListener(ReChargeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserActivity.class);
        Bundle bundle = new Bundle();
        // The URL is read at tap time, so a placard replaced after the screen opened is still
        // picked up.
        String value = OneBabyApplication.appEntity.getSecondPlacard().getUrl();
        bundle.putString(WebFragment.URL_KEY, value);
        bundle.putString(WebFragment.TITLE_KEY, "活动详情");
        intent.putExtra(UserActivity.FRAGMENT_NAME_EXTRA, UserActivity.WEB_FRAGMENT);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}
