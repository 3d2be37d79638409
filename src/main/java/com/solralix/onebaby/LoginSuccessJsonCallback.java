/*
 * Parses a login response, fills the shared user profile from the inherited attachment, then
 * copies that profile's uid into the application-wide userId.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class LoginSuccessJsonCallback extends BaseObjectRequest {

	final LoginActivity activity;
	LoginSuccessJsonCallback(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
		OneBabyApplication.userProfile.fromDetailJson(attachment);
		OneBabyApplication.userId = OneBabyApplication.userProfile.getUid();
	}
}
