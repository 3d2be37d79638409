/*
 * Converts each entry of the attachment's "list" array into a ConfigItem through
 * ConfigItem.fromJson, after parseJson has processed the whole reply. A null attachment or a
 * missing or empty list adds nothing, and items keep the array's order.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.ConfigItem;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the config items read from the attachment's "list". The list is never cleared, so items
 * accumulate across calls to onResponse.
 */
public class PosterListResponse extends BaseObjectRequest {

	private ArrayList<ConfigItem> items = new ArrayList<ConfigItem>();

	public ArrayList<ConfigItem> getItems() {
		return items;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if (attachment != null) {

			JSONArray list = attachment.optJSONArray("list");
			if (list != null && list.length() > 0) {
				for (int i = 0; i < list.length(); i++) {
					ConfigItem item = new ConfigItem();
					item.fromJson(list.optJSONObject(i));
					items.add(item);
				}
			}
		}
	}

}
