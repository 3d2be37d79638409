/*
 * Parses a lottery issue listing: opened issues, issues not yet opened, a goods snapshot, an
 * overflow count and the server's current time. Both lists and the snapshot are created once per
 * instance, so the getters never return null, and the lists grow with each call.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenedGoodsListRequest extends BaseObjectRequest {
	private LotteryIssue goodsSnapshot;// -商品快照
	private ArrayList<LotteryIssue> openedList;// -已开奖列表
	private ArrayList<LotteryIssue> noOpenList;// -试手气未开列表
	private int count;// -超出显示个数
	private long now;// -服务器当前时间

	public OpenedGoodsListRequest() {
		goodsSnapshot = new LotteryIssue();
		openedList = new ArrayList<LotteryIssue>();
		noOpenList = new ArrayList<LotteryIssue>();
	}

	public ArrayList<LotteryIssue> getOpenedList() {
		return openedList;
	}

	public ArrayList<LotteryIssue> getNoOpenList() {
		return noOpenList;
	}

	public LotteryIssue getGoodsSnapshot() {
		return goodsSnapshot;
	}

	public int getCount() {
		return count;
	}

	public long getNow() {
		return now;
	}

	@Override
	public void onResponse(JSONObject object) {
		parseJson(object);
		if (attachment != null) {
			JSONArray openArray = attachment.optJSONArray("openedList");
			if (openArray != null && openArray.length() > 0) {
				for (int i = 0; i < openArray.length(); i++) {
					JSONObject openObject = openArray.optJSONObject(i);
					// Entries that are not objects are skipped.
					if (openObject != null) {
						LotteryIssue issue = new LotteryIssue();
						issue.fromJson(openObject);
						openedList.add(issue);
					}
				}
			}

			count = attachment.optInt("count");
			// count and now default to 0 when absent. now must be read before the loop below,
			// which stamps it on each issue that is not yet open.
			now = attachment.optLong("now");

			JSONObject goodsObject = attachment.optJSONObject("goodsSnapshot");
			if (goodsObject != null) {
				goodsSnapshot.fromJson(goodsObject);
			}

			JSONArray noOpenArray = attachment.optJSONArray("noOpenList");
			if (noOpenArray != null && noOpenArray.length() > 0) {
				for (int i = 0; i < noOpenArray.length(); i++) {
					JSONObject noOpenObject = noOpenArray.optJSONObject(i);
					if (noOpenObject != null) {
						LotteryIssue issue = new LotteryIssue();
						// The server time is set before fromJson runs, so it stays as the issue's
						// create time unless fromJson sets another.
						issue.setCreateTime(now);
						issue.fromJson(noOpenObject);
						noOpenList.add(issue);
					}
				}
			}
		}
	}
}
