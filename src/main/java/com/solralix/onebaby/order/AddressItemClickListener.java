package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.adapter.RecyclerAdapter.AddressHolder;
import com.solralix.onebaby.entity.ShippingAddress;

class AddressItemClickListener implements View.OnClickListener {
	final AddressAdapter owner;
	final AddressHolder item;

	AddressItemClickListener(AddressAdapter owner, AddressHolder item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		int position = item.getAdapterPosition();
		ShippingAddress address = owner.owner.addresses.get(position);

		AddressListFragment.setDefaultAddressFor(owner.owner, address.getId());
	}

}
