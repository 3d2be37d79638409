/*
 * Forwards a tap on a preset ValueView to ReChargeActivity.selectValue with true; the tapped view
 * must be a ValueView or the cast fails.
 */
package com.solralix.onebaby;

import android.view.View;

import com.solralix.view.ValueView;

class RechargeValueClickListener implements View.OnClickListener {

    final ReChargeActivity activity;

    RechargeValueClickListener(ReChargeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.selectValue((ValueView) v, true);
    }
}
