/*
 * Handles a tap on the address list's add button. The checks run in order: with no network a toast
 * shows; with five or more saved addresses a limit toast shows. Otherwise the host is asked for
 * "addAddress", with the fragment's show_fragment_sign in a bundle.
 */
package com.solralix.onebaby.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.NetworkHelper;

class AddAddressClickListener implements View.OnClickListener {
    final AddressListFragment owner;

    AddAddressClickListener(AddressListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
            Toast.makeText(OneBabyApplication.instance, R.string.no_network, Toast.LENGTH_SHORT).show();
        } else if (owner.addresses.size() >= 5) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.has_to_max), Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("show_fragment_sign", owner.showFragmentSign);
            owner.listener.onResult("addAddress", bundle);
        }
    }
}
