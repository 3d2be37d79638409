package com.solralix.onebaby.net.response;

import org.json.JSONArray;

class AreaDownloadCallback extends com.a.b.c<JSONArray> {
	final AppConfigRequest owner;

	AreaDownloadCallback(AppConfigRequest owner) {
		this.owner = owner;
	}

	@Override
	public void a(String url, JSONArray object, com.a.b.d status) {
		new Thread(new AddressSaveTask(object)).start();
	}
}
