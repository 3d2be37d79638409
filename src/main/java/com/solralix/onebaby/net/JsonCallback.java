/*
 * Single-method contract through which a parsed JSON response is handed to its handler.
 */
package com.solralix.onebaby.net;

import org.json.JSONObject;

public interface JsonCallback {
	public void onResponse(JSONObject object);
}
