/*
 * Confirm handler for the logout prompt. It reaches the user info fragment through the click
 * listener that built it and calls its logout.
 */
package com.solralix.onebaby.order;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener owner;

    LogoutConfirmListener(LogoutClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.owner.logout();
    }
}
