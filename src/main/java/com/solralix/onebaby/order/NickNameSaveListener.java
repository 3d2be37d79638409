/*
 * Save handler for the nickname edit dialog. It trims the text and validates it, then shows the
 * new name in the fragment and sends a profile update along with the current head value.
 */
package com.solralix.onebaby.order;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;

import java.util.regex.Pattern;

class NickNameSaveListener implements View.OnClickListener {
    final UserInfoFragment.NickNameEditListener owner;
    final EditText nickEditText;
    final AlertDialog dialog;

    NickNameSaveListener(UserInfoFragment.NickNameEditListener owner, EditText nickEditText, AlertDialog dialog) {
        this.owner = owner;
        this.nickEditText = nickEditText;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String userNick = nickEditText.getText().toString().trim();
        // Empty input shows a toast, then falls through to the dismiss at the end, so the dialog
        // closes. The next two failures return and leave the dialog open.
        if (userNick.length() == 0) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.nick_cant_null), Toast.LENGTH_SHORT).show();
        } else if (userNick.length() > 10) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.char_has_max), Toast.LENGTH_SHORT).show();
            return;
        } else if (!Pattern.matches("^[{一-龥}A-Za-z0-9_]{3,16}$", userNick)) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.not_match_hex), Toast.LENGTH_SHORT).show();
            return;
        } else {

            // The label is updated before the head check and the server call, so it shows the new
            // nick even when no update is sent.
            owner.owner.nickText.setText(userNick);
            if (owner.owner.userInfo != null) {
                // Without a head value no update is sent: the user is told to upload an icon and
                // the dialog closes.
                if ((owner.owner.userInfo.getHead() == null) || "".equals(owner.owner.userInfo.getHead())) {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.please_upload_icon), Toast.LENGTH_SHORT).show();
                    this.dialog.dismiss();
                    return;
                }
                // getHead() must hold a numeric string, or parseInt throws
                // NumberFormatException.
                owner.owner.updateProfile(Integer.parseInt(owner.owner.userInfo.getHead()), userNick);
            }
        }
        dialog.dismiss();
    }
}
