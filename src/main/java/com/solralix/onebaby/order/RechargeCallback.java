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
        // Uses the login flag captured at click time. 1 opens ReChargeActivity; after a fresh
        // login the profile is loaded first and then opens it (loadUserInfo(true)).
        if (userType == 1) {
            Intent orderInList = new Intent(owner.owner.getActivity(), ReChargeActivity.class);
            owner.owner.startActivity(orderInList);
        } else {
            owner.owner.loadUserInfo(true);
        }
    }
}
