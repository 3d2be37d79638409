/*
 * Hides ReChargeActivity's banner view on tap, using GONE so it also stops taking layout space.
 */
package com.solralix.onebaby;

import android.view.View;

class RechargeHideClickListener implements View.OnClickListener {
    final ReChargeActivity activity;

    RechargeHideClickListener(ReChargeActivity activity){
        this.activity =activity;
    }

    @Override
    public void onClick(View v) {
        activity.bannerView.setVisibility(View.GONE);
    }
}
