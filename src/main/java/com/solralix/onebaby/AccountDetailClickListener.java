/*
 * Dialog button handler for the pay screen. Any button press starts AccountDetialActivity from the
 * owning PayActivity; the button index is ignored.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;
import android.content.Intent;

class AccountDetailClickListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    AccountDetailClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, AccountDetialActivity.class);
        activity.startActivity(intent);
    }
}
