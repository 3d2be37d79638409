/*
 * Response object handed to the update request; onResponse fills its fields from the returned JSON
 * through parseJson and ignores a null body.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class UpdateProfileResponse extends BaseObjectRequest {
	
	private final UserInfoFragment owner;

	UpdateProfileResponse(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject o) {
		if(o != null) {
			this.parseJson(o);
		}
	}

}
