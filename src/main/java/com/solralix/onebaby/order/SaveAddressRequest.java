/*
 * Reply handler for saving an address from AddAddressFragment. Parsing is the only work done here,
 * and owner is not called back.
 */
package com.solralix.onebaby.order;

import org.json.JSONObject;

import com.solralix.onebaby.net.BaseObjectRequest;

class SaveAddressRequest extends BaseObjectRequest {
    final AddAddressFragment owner;

    SaveAddressRequest(AddAddressFragment owner) {
        this.owner = owner;
    }

    public void onResponse(JSONObject jsonObject) {
        // A null response is ignored. Otherwise the JSON goes to parseJson.
        if (jsonObject != null) {
            parseJson(jsonObject);
        }
    }
}
