/*
 * Response handler bound to a PayActivity. It passes each JSON reply straight to the inherited
 * parseJson.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class PayAccountJsonHandler extends BaseObjectRequest {
    final PayActivity activity;

    PayAccountJsonHandler(PayActivity activity) {
        this.activity = activity;
    }

    public void onResponse(JSONObject json) {
        parseJson(json);
    }
}
