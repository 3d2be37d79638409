/*
 * When the issue's countdown ends, stops the timer and reloads the issue with false as the second
 * argument. The timer is then hidden and a waiting message shown where it was.
 */
package com.solralix.onebaby;

import android.view.View;

import com.solralix.onebaby.entity.CountDownTimer;

class SnatchDetailCountDownListener implements CountDownTimer.Callback {
    final SnatchDetialActivity activity;

    SnatchDetailCountDownListener(SnatchDetialActivity activity){
        this.activity =activity;
    }
    @Override
    public void onFinish(String commodityIssueId) {
        activity.countDownTimer.stop();
        // The reload is asked for before the views are switched, and the switch does not wait for
        // its reply.
        activity.loadSnatchInfo(-1, false);
        activity.countDownTimer.setVisibility(View.GONE);
        activity.countDownMiscText.setText(OneBabyApplication.appResources
                .getString(R.string.wait_sscai));
        activity.countDownMiscText.setVisibility(View.VISIBLE);
    }
}
