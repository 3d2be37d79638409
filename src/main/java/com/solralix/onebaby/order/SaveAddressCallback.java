/*
 * Handles the server reply to saving an address on the add-address screen. It re-enables the save
 * button and closes the progress dialog, then shows a success or failure toast. On success the
 * host is told to refresh through "updateAddressList".
 */
package com.solralix.onebaby.order;

import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;

class SaveAddressCallback extends com.androidquery.callback.AjaxCallback<BaseObjectRequest> {
    final AddAddressFragment owner;

    SaveAddressCallback(AddAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, final BaseObjectRequest baseObjectRequest, com.androidquery.callback.AjaxStatus status) {
        super.callback(url, baseObjectRequest, status);
        owner.viewFinder.id(R.id.action_view).enabled(true);
        // The dialog is dismissed only while the activity is not finishing, so a reply that
        // arrives as the screen closes does not touch its window.
        if (owner.progressDialog != null && !owner.getActivity().isFinishing()) {
            owner.progressDialog.dismiss();
        }
        // No reply or any status other than 200 counts as a failed save.
        if (baseObjectRequest != null && baseObjectRequest.getStatus() == 200) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
            if (owner.listener != null) {
                owner.listener.onResult("updateAddressList", null);
            }
        } else {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
        owner.viewFinder.id(R.id.action_view).enabled(true);
    }
}
