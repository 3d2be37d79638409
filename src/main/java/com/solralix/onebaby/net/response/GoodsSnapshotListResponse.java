/*
 * Builds a list of LotteryIssue items from the "goodsSnapshots" array in attachment. Each item is
 * stamped with the response-wide "now", "isVote" and "quick" values before its own fromJson runs.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询所有夺宝详情response
 * 
 *
 */
public class GoodsSnapshotListResponse extends BaseObjectRequest {

	private ArrayList<LotteryIssue> items = new ArrayList<LotteryIssue>();

	public ArrayList<LotteryIssue> getSnapshots() {
		return items;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if (attachment != null) {
			long now = attachment.optLong("now");
			boolean vote=attachment.optBoolean("isVote");
			// The same three values go onto every item, and quick is stored as the goods' enabled
			// flag.
			boolean quick=attachment.optBoolean("quick");
			JSONArray goodsSnapshots = attachment.optJSONArray("goodsSnapshots");
			if (goodsSnapshots != null && goodsSnapshots.length() > 0) {
				for (int i = 0; i < goodsSnapshots.length(); i++) {
					JSONObject object = goodsSnapshots.optJSONObject(i);
					if (object != null) {
						LotteryIssue item = new LotteryIssue();
						item.setCreateTime(now);
						item.getGoods().setEnabled(quick);
						item.setVoted(vote);
						item.fromJson(object);
						items.add(item);
					}
					
				}
			}
		}
	}

}
