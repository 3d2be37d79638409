/*
 * Receives the address-list reply for AddressListFragment. It switches the fragment between its
 * empty view and its list, then replaces the fragment's addresses and refreshes the adapter. A
 * null reply or a non-200 status leaves the fragment unchanged.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.net.response.AddressListRequest;

class AddressListCallback extends com.androidquery.callback.AjaxCallback<AddressListRequest> {
	final AddressListFragment owner;

	AddressListCallback(AddressListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, AddressListRequest object, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, object, status);
		if (object != null && object.getStatus() == 200) {
			if (object.getAddresses().size() == 0) {
				owner.showEmptyView();
			} else {
				owner.showAddressList();
			}
			owner.addresses.clear();
			owner.addresses.addAll(object.getAddresses());
			owner.addressAdapter.notifyDataSetChanged();
		}
	}
}
