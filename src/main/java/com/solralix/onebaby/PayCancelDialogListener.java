/*
 * Cancel button of the balance-payment confirm dialog. It only dismisses the pay screen's progress
 * dialog, which it reaches through the PayClickListener that built the dialog.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

class PayCancelDialogListener implements DialogInterface.OnClickListener {
    final PayClickListener payListener;

    PayCancelDialogListener(PayClickListener payListener) {
        this.payListener = payListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (payListener.activity.progressDialog != null && payListener.activity.progressDialog.isShowing()) {
            payListener.activity.progressDialog.dismiss();
        }
    }
}
