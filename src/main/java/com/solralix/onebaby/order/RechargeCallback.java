package com.solralix.onebaby.order;

import android.content.Intent;

import com.solralix.onebaby.ReChargeActivity;
import com.solralix.onebaby.common.LoginGate;

class RechargeCallback implements LoginGate.LoginCallback {
    final RechargeClickListener owner;
    final int userType;

    RechargeCallback(RechargeClickListener owner, int userType) {
        this.owner = owner;
        this.userType = userType;
    }

    public void onLoggedIn() {
        // Uses the userType captured at click time. Type 1 opens ReChargeActivity. Other types
        // show the recharge hint.
        if (userType == 1) {
            Intent orderInList = new Intent(owner.owner.getActivity(), ReChargeActivity.class);
            owner.owner.startActivity(orderInList);
        } else {
            owner.owner.showRechargeHint(true);
        }
    }
}
