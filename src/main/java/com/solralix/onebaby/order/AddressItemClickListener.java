/*
 * Handles a tap on an address row by asking the address list fragment, reached through the
 * adapter's owner, to make that row's address the default by its id.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.adapter.AddressAdapter.AddressHolder;
import com.solralix.onebaby.entity.ShippingAddress;

class AddressItemClickListener implements View.OnClickListener {
	final AddressListAdapter owner;
	final AddressHolder item;

	AddressItemClickListener(AddressListAdapter owner, AddressHolder item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		int position = item.getAdapterPosition();
		// A row being laid out again has no position (-1), and the tap is dropped.
		if (position < 0) {
			return;
		}
		// The adapter position indexes the fragment's addresses list directly, so the adapter must
		// show that list in the same order.
		ShippingAddress address = owner.owner.addresses.get(position);

		owner.owner.setDefaultAddress(address.getId());
	}

}
