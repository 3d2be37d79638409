/*
 * Sends a tap on the user info screen through the login gate, passing no follow-up callback.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.common.LoginGate;

class NullActionClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    NullActionClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        LoginGate.requireLogin(owner.getActivity(), null);
    }
}
