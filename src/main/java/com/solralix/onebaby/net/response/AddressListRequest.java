/*
 * Turns a response into ShippingAddress objects, one per element of attachment.addresses, appended
 * to a list created once with the handler so the getter never returns null.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListRequest extends BaseObjectRequest {

	ArrayList<ShippingAddress> addresses;

	public AddressListRequest() {
		addresses = new ArrayList<ShippingAddress>();
	}

	public ArrayList<ShippingAddress> getAddresses() {
		return addresses;
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
			parseJson(jsonObject);
		}
		if (attachment != null) {
			JSONArray addressArray = attachment.optJSONArray("addresses");
			// Each call appends to the same list, so calling onResponse twice on one instance
			// repeats the entries.
			if (addressArray != null && addressArray.length() > 0) {
				for (int i = 0; i < addressArray.length(); i++) {
					ShippingAddress shippingAddress = new ShippingAddress();
					shippingAddress.fromJson(addressArray.optJSONObject(i));
					addresses.add(shippingAddress);
				}
			}
		}
	}
	
}
