/*
 * Response handler for the delete-address call. It only parses status, message and attachment, and
 * DeleteAddressCallback then checks the status.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class DeleteAddressRequest extends BaseObjectRequest {
	final AddressListFragment owner;

	DeleteAddressRequest(AddressListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}
}
