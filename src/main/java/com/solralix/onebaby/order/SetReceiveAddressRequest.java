/*
 * Response handler for the set-default-address call. It only parses status, message and
 * attachment, which SetReceiveAddressCallback then checks for status 200.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class SetReceiveAddressRequest extends BaseObjectRequest {
	final AddressListFragment owner;

	SetReceiveAddressRequest(AddressListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}
}
