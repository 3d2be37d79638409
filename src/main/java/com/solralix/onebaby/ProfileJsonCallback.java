/*
 * Profile response callback that only passes the JSON to the inherited parseJson.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

final class ProfileJsonCallback extends BaseObjectRequest {
	
	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}
}
