/*
 * Cancel handler for the nickname edit dialog. It only dismisses the dialog it was given, so
 * nothing typed is saved.
 */
package com.solralix.onebaby.order;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UserInfoFragment.NickNameEditListener owner;
    final AlertDialog dialog;

    DismissClickListener(UserInfoFragment.NickNameEditListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
