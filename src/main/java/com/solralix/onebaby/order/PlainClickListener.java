/*
 * Routes a tap on the user info screen to the login gate with no callback, the same as
 * NullActionClickListener.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.common.LoginGate;

class PlainClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    PlainClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        LoginGate.requireLogin(owner.getActivity(), null);
    }
}
