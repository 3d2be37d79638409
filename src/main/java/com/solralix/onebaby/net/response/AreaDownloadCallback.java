/*
 * Receives the downloaded area array and passes it to AddressSaveTask on a new thread, so the
 * database writes stay off the callback's thread.
 */
package com.solralix.onebaby.net.response;

import org.json.JSONArray;

class AreaDownloadCallback extends com.androidquery.callback.AjaxCallback<JSONArray> {
	final AppConfigRequest owner;

	AreaDownloadCallback(AppConfigRequest owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, JSONArray object, com.androidquery.callback.AjaxStatus status) {
		new Thread(new AddressSaveTask(object)).start();
	}
}
