/*
 * Login callback for the confirmed balance payment. Once login completes, it calls submitPay on
 * the activity, reached through the confirm and click listeners.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.common.LoginGate;

class PayConfirmCallback implements LoginGate.LoginCallback {
    final PayConfirmDialogListener confirmListener;

    PayConfirmCallback(PayConfirmDialogListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void onLoggedIn() {
        confirmListener.payListener.activity.submitPay();
    }
}
