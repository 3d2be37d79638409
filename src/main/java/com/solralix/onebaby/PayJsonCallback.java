package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

/**
 * Pay response callback whose only work is passing the JSON to the inherited parseJson.
 */
class PayJsonCallback extends BaseObjectRequest {

	final PayActivity activity;
	PayJsonCallback(PayActivity payActivity) {
		super();
		activity = payActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}

}
