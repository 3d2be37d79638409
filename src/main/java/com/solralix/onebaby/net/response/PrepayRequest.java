/*
 * Reads a prepay payload that the server sends as a JSON string inside attachment, parses that
 * string into an object and fills a PayOrder created with the handler.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.entity.PayOrder;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

public class PrepayRequest extends BaseObjectRequest {
	private PayOrder prepay;

	public PrepayRequest() {
		prepay = new PayOrder();
	}

	public PayOrder getPrepay() {
		return prepay;
	}

	@Override
	public void onResponse(JSONObject object) {
		parseJson(object);
		if (attachment != null) {
			String prepayString = attachment.optString("prepay");
			JSONObject jsonObject = null;
			try {
				// A string that is not valid JSON is swallowed and leaves prepay as constructed.
				jsonObject = new JSONObject(prepayString);
			} catch (Exception e) {

			}
			if (jsonObject != null) {
				prepay.fromJson(jsonObject);
			}
		}

	}
}
