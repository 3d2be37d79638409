/*
 * Handles the account button on the user info screen, choosing between logging out and logging in
 * from the profile's login flag. Logging out goes through an OK/Cancel prompt whose confirm
 * handler calls the fragment's logout, so nothing changes until the user agrees.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.entity.UserInfo;

class LogoutClickListener implements View.OnClickListener {
    final UserInfoFragment owner;

    LogoutClickListener(UserInfoFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // flag 1 (logged in) gets a confirm dialog before logging out. Any other value calls login
        // instead.
        if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN) {
            DialogUtils.createOkCancelDialog(owner.getActivity(),
                    OneBabyApplication.appResources.getString(R.string.prompt),
                    OneBabyApplication.appResources.getString(R.string.sure_logout),
                    new LogoutConfirmListener(this)).show();
        } else {
            owner.login();
        }
    }
}
