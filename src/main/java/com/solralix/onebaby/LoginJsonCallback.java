/*
 * Login response callback that passes the JSON to the inherited parseJson and does nothing else
 * with it.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class LoginJsonCallback extends BaseObjectRequest {

	final LoginActivity activity;
	LoginJsonCallback(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}

}
