package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.common.LoginGate;

class RechargeClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    RechargeClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        AnalyticsUtil.logEvent("UserInfo_recharge");
        // The login flag is read at click time, so the callback acts on the value from before any login.
        final int loginFlag = OneBabyApplication.userProfile.flag;
        LoginGate.requireLogin(owner.getActivity(), new RechargeCallback(this, loginFlag));
    }
}
