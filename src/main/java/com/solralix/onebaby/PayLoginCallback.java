/*
 * Login callback for the non-balance payment path started by PayClickListener. After login it
 * calls the activity's submitPay.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.common.LoginGate;

class PayLoginCallback implements LoginGate.LoginCallback {
    final PayClickListener payListener;

    PayLoginCallback(PayClickListener payListener) {
        this.payListener = payListener;
    }

    public void onLoggedIn() {
        payListener.activity.submitPay();
    }
}
