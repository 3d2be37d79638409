/*
 * Passes each JSON object reply straight to the inherited parseJson of BaseObjectRequest; the held
 * activity is not read here.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class SnatchDetailJsonCallback extends BaseObjectRequest {
    final SnatchDetialActivity activity;
    SnatchDetailJsonCallback(SnatchDetialActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        parseJson(response);
    }
}
