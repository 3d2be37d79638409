/*
 * Turns a response into a list of AccountRecord entries. After parseJson(response), it reads the
 * "accountWaters" array from attachment and builds one record per object entry, skipping entries
 * that are not objects.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.AccountRecord;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountWaterListResponse extends BaseObjectRequest {
	/**
	 * Created empty and only appended to, so a second onResponse call adds to the records already
	 * there.
	 */
	private ArrayList<AccountRecord> accountWaters = new ArrayList<AccountRecord>();

	public ArrayList<AccountRecord> getAccountWaters() {
		return accountWaters;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if (attachment != null) {
			JSONArray waterArray = attachment.optJSONArray("accountWaters");
			if (waterArray != null && waterArray.length() > 0) {
				for (int i = 0; i < waterArray.length(); i++) {
					JSONObject object = waterArray.optJSONObject(i);
					if (object != null) {
						AccountRecord record = new AccountRecord();
						record.fromJson(object);
						accountWaters.add(record);
					}
				}
			}
		}
	}

}
