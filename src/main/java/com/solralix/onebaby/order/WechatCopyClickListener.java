/*
 * Shows a prompt that describes the account, copies the account id string to the clipboard, and
 * confirms the copy with a long toast.
 */
package com.solralix.onebaby.order;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.DialogUtils;

class WechatCopyClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    WechatCopyClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        DialogUtils.showErrorDialog(owner.getActivity(),
                OneBabyApplication.instance.getString(R.string.prompt),
                OneBabyApplication.appResources.getString(R.string.wx_account_desc));
        // 复制到剪贴板
        android.text.ClipboardManager myClipboard = (android.text.ClipboardManager) OneBabyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        myClipboard.setText(OneBabyApplication.appResources.getString(R.string.wx_account_id));
        Toast.makeText(OneBabyApplication.instance,
                OneBabyApplication.appResources.getString(R.string.wx_account_id_into_clip),
                Toast.LENGTH_LONG).show();
    }
}
