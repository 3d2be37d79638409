/*
 * A button listener whose only action is to dismiss the dialog it belongs to.
 */
package com.solralix.onebaby.common;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
