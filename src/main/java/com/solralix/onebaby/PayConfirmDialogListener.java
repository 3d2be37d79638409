/*
 * Confirm button of the balance-payment dialog. It calls LoginGate.requireLogin with a
 * PayConfirmCallback, whose onLoggedIn then calls submitPay.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

import com.solralix.onebaby.common.LoginGate;

class PayConfirmDialogListener implements DialogInterface.OnClickListener {
    final PayClickListener payListener;

    PayConfirmDialogListener(PayClickListener payListener) {
        this.payListener = payListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        LoginGate.requireLogin(payListener.activity, new PayConfirmCallback(this));
    }
}
