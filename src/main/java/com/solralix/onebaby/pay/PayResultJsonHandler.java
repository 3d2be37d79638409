/*
 * Reply object for the balance-pay request. It only runs parseJson and leaves the reaction to
 * BalancePayCallback.
 */
package com.solralix.onebaby.pay;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

/**
 * 余额支付的返回，只解析
 */
class PayResultJsonHandler extends BaseObjectRequest {

	final PayActivity activity;

	PayResultJsonHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
	}
}
