/*
 * Extends the shared address adapter so that each row's click handling follows the owning
 * fragment's mode. In MODE_MANAGE a tap edits the address and a long press gets its own handler.
 * In any other mode a tap goes to the item click handler. Listeners are set once, when a holder is
 * created, not on each bind.
 */
package com.solralix.onebaby.order;

import android.view.ViewGroup;

import com.solralix.onebaby.adapter.AddressAdapter;

import java.util.ArrayList;

class AddressListAdapter extends AddressAdapter {
    final AddressListFragment owner;

    AddressListAdapter(AddressListFragment owner, ArrayList addresses, int mode) {
        super(addresses, mode);
        this.owner = owner;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AddressHolder holder = super.onCreateViewHolder(parent, viewType);
        if (owner.mode == AddressListFragment.MODE_MANAGE) {
            holder.itemView.setOnClickListener(new EditAddressClickListener(this, holder));
            holder.itemView.setOnLongClickListener(new AddressLongClickListener(this, holder));
        } else {
            holder.itemView.setOnClickListener(new AddressItemClickListener(this, holder));
        }
        return holder;
    }
}
