/*
 * Order list entry on the user info screen. It logs an analytics event, then goes through the
 * login gate with a callback to run once the user is logged in.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.common.LoginGate;

class OrderClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    OrderClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        AnalyticsUtil.logEvent("Order_list");
        LoginGate.requireLogin(owner.getActivity(), new OrderListLoginCallback(this));
    }
}
