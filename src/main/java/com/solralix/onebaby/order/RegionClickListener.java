/*
 * Opens the region picker activity from the add-address screen and waits for its result.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.RegionAcitivity;

class RegionClickListener implements View.OnClickListener {
    final AddAddressFragment owner;

    RegionClickListener(AddAddressFragment owner) {
        this.owner = owner;
    }

    /**
     * The fragment, not its activity, starts the picker, so the result is delivered to the
     * fragment's onActivityResult.
     */
    public void onClick(View v) {
        Intent regionIntent = new Intent(owner.getActivity(),
                RegionAcitivity.class);
        // onActivityResult must match request code REQUEST_REGION to receive the picked region.
        owner.startActivityForResult(regionIntent, AddAddressFragment.REQUEST_REGION);
    }
}
