/*
 * Turns a list reply into LotteryIssue objects held in issueList. Fields are read from the
 * inherited attachment only after parseJson has run on the reply. The list is created once and
 * never cleared, so each onResponse call appends to it.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IssueListRequest extends BaseObjectRequest {
	private ArrayList<LotteryIssue> issueList;

	public IssueListRequest() {
		issueList = new ArrayList<LotteryIssue>();
	}

	public ArrayList<LotteryIssue> getIssueList() {
		return issueList;
	}

	@Override
	public void onResponse(JSONObject object) {
		parseJson(object);
		if (attachment != null) {
			// Missing keys fall back to the opt defaults: now becomes 0, isVote becomes false, and
			// a null list skips the loop.
			long now = attachment.optLong("now");
			JSONArray jsonArray = attachment.optJSONArray("list");
			boolean isVote = attachment.optBoolean("isVote");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					LotteryIssue lotteryIssue = new LotteryIssue();
					// Every issue gets the same reply-level now and isVote values. They are set
					// before fromJson, so any value fromJson writes to these fields wins.
					lotteryIssue.setCreateTime(now);
					lotteryIssue.setVoted(isVote);
					lotteryIssue.fromJson(jsonArray.optJSONObject(i));
					issueList.add(lotteryIssue);
				}
			}
		}
	}
}
