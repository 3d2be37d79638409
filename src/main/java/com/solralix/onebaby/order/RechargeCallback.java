package com.solralix.onebaby.order;

import android.content.Intent;

import com.solralix.onebaby.ReChargeActivity;
import com.solralix.onebaby.common.LoginGate;

class RechargeCallback implements LoginGate.LoginCallback {
    final RechargeClickListener owner;
    final int loginFlag;

    RechargeCallback(RechargeClickListener owner, int loginFlag) {
        this.owner = owner;
        this.loginFlag = loginFlag;
    }

    public void onLoggedIn() {
        // Uses the login flag captured at click time. 1 opens ReChargeActivity; after a fresh
        // login the profile is loaded first and then opens it (loadUserInfo(true)).
        if (loginFlag == 1) {
            Intent intent = new Intent(owner.owner.getActivity(), ReChargeActivity.class);
            owner.owner.startActivity(intent);
        } else {
            owner.owner.loadUserInfo(true);
        }
    }
}
