package com.solralix.onebaby.order;

import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.adapter.AddressAdapter;

class EditAddressClickListener implements View.OnClickListener {
    final AddressListAdapter owner;
    final AddressAdapter.AddressHolder holder;

    EditAddressClickListener(AddressListAdapter owner, AddressAdapter.AddressHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public void onClick(View v) {
        // The index is taken from the holder at click time and used directly into addresses. A row
        // being laid out again has no position (-1), and the tap is dropped.
        int position = holder.getAdapterPosition();
        if (position >= 0 && owner.owner.mode == AddressListFragment.MODE_MANAGE) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", owner.owner.addresses.get(position));
            // No update is sent while the listener is null, for example after the fragment has let
            // go of it.
            if (owner.owner.listener != null) {
                owner.owner.listener.onResult("updateAddress", bundle);
            }
        }
    }
}
