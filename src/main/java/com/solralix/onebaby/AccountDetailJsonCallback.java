/*
 * Request object for AccountDetialActivity whose onResponse passes every JSON reply to the
 * parseJson it inherits from BaseObjectRequest.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class AccountDetailJsonCallback extends BaseObjectRequest{

	final AccountDetialActivity activity;

	AccountDetailJsonCallback(AccountDetialActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}
}
