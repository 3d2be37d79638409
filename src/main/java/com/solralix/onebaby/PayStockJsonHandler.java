/*
 * Forwards every stock JSON response unchanged to the inherited parseJson.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

/**
 * Handles the stock response by passing the JSON to parseJson.
 */
class PayStockJsonHandler extends BaseObjectRequest {
    final PayActivity activity;

    PayStockJsonHandler(PayActivity activity) {
        this.activity = activity;
    }

    public void onResponse(JSONObject json) {
        parseJson(json);
    }
}
