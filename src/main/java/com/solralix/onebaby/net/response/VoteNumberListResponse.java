/*
 * Builds a list of VoteTicket entries from the "voteNumbers" array in attachment, one per object
 * entry, skipping entries that are not objects; the list accumulates across calls.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.VoteTicket;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteNumberListResponse extends BaseObjectRequest {

	private ArrayList<VoteTicket> voteNumbers = new ArrayList<VoteTicket>();

	public ArrayList<VoteTicket> getVoteNumbers() {
		return voteNumbers;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if (attachment != null) {
			
			// This local array shadows the field of the same name, so the add below must go
			// through this.voteNumbers.
			JSONArray voteNumbers = attachment.optJSONArray("voteNumbers");
			if (voteNumbers != null && voteNumbers.length() > 0) {
				for (int i = 0; i < voteNumbers.length(); i++) {
					JSONObject object = voteNumbers.optJSONObject(i);
					if (object != null) {
						VoteTicket item = new VoteTicket();
						item.fromJson(object);
						this.voteNumbers.add(item);
					}
					
				}
			}
		}
	}

}
