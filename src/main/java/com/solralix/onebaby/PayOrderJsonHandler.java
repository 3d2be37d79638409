package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

/**
 * Handles an order response by passing the JSON to parseJson.
 */
class PayOrderJsonHandler extends BaseObjectRequest {
    final PayActivity activity;

    PayOrderJsonHandler(PayActivity activity) {
        this.activity = activity;
    }

    public void onResponse(JSONObject json) {
        parseJson(json);
    }
}
