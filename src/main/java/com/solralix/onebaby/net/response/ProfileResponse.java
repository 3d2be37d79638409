package com.solralix.onebaby.net.response;

import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

/**
 * Reads a user profile from attachment after parseJson, and skips parseJson for a null response;
 * getProfile returns null until an attachment has been seen.
 */
public class ProfileResponse extends BaseObjectRequest {

	UserInfo profile;

	public UserInfo getProfile() {
		return profile;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response != null) {
			parseJson(response);
		}
		if (attachment != null) {
			profile = new UserInfo();
			profile.fromJson(attachment);
		}
	}

}
