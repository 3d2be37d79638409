/*
 * Builds a list of LuckyRecord entries from the "voteList" array in attachment, one per object
 * entry. Entries that are not objects are skipped, and the list is appended to, never cleared,
 * across calls.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.LuckyRecord;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteListResponse extends BaseObjectRequest {

	private ArrayList<LuckyRecord> voteList = new ArrayList<LuckyRecord>();

	public ArrayList<LuckyRecord> getVoteList() {
		return voteList;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if (response != null && attachment != null) {

			JSONArray voteArray = attachment.optJSONArray("voteList");
			if (voteArray != null && voteArray.length() > 0) {
				for (int i = 0; i < voteArray.length(); i++) {
					JSONObject object = voteArray.optJSONObject(i);
					if (object != null) {
						LuckyRecord item = new LuckyRecord();
						item.fromJson(object);
						voteList.add(item);
					}
				}
			}
		}
	}

}
