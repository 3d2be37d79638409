/*
 * Builds a list of LotteryIssue items from the "goodsSnapshot" array in attachment, one per object
 * entry. Unlike GoodsSnapshotListResponse, it applies no time, vote or quick values.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 夺宝详情response
 * 
 *
 */
public class GoodsSnapshotResponse extends BaseObjectRequest {

	/**
	 * Only appended to, so repeated onResponse calls accumulate items.
	 */
	private ArrayList<LotteryIssue> items = new ArrayList<LotteryIssue>();

	public ArrayList<LotteryIssue> getSnapshots() {
		return items;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if (attachment != null) {
			JSONArray goodsSnapshot = attachment.optJSONArray("goodsSnapshot");
			if (goodsSnapshot != null && goodsSnapshot.length() > 0) {
				for (int i = 0; i < goodsSnapshot.length(); i++) {
					JSONObject object = goodsSnapshot.optJSONObject(i);
					if (object != null) {
						LotteryIssue item = new LotteryIssue();
						item.fromJson(object);
						items.add(item);
					}
				}
			}
		}
	}

}
