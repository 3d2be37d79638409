/*
 * Dialog button listener holding SnatchDetialActivity; a button press runs no code of its own
 * here.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

class SnatchDetailDialogClickListener implements DialogInterface.OnClickListener {

    final SnatchDetialActivity activity;

    SnatchDetailDialogClickListener(SnatchDetialActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
