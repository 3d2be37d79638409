/*
 * Handles the reply to setting a default address. On status 200 it shows a success toast, finds
 * the address with the stored id in the fragment's list and reports it to the fragment's listener
 * as "select_address". Otherwise it only shows a failure toast.
 */
package com.solralix.onebaby.order;

import android.os.Bundle;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.onebaby.net.BaseObjectRequest;

class SetReceiveAddressCallback extends com.androidquery.callback.AjaxCallback<BaseObjectRequest> {
	final AddressListFragment owner;
	final int addressId;

	SetReceiveAddressCallback(AddressListFragment owner, int addressId) {
		this.owner = owner;
		this.addressId = addressId;
	}

	@Override
	public void callback(String url, BaseObjectRequest object, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, object, status);
		if (object != null && object.getStatus() == 200) {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.set_receive_address_success),
					Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			// The whole list is scanned with no break. If no address has the id, the bundle is
			// sent empty, and if several share the id, the last match wins.
			for (ShippingAddress address : owner.addresses) {
				if (address.getId() == addressId) {
					bundle.putSerializable("address", address);
				}
			}
			owner.listener.onResult("select_address", bundle);
		} else {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.set_receive_address_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
