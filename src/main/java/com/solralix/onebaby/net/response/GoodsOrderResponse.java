/*
 * Parses one of three response shapes, chosen by the type passed to the constructor: a single
 * goods snapshot, a snapshot plus its order, or a list of snapshots. onResponse first reads the
 * shared "now", "isVote" and "quick" values from attachment, then dispatches. A type matching none
 * of the three constants reads only those shared values. The snapshot and order objects exist from
 * construction, so their getters never return null, even when the keys are absent.
 */
package com.solralix.onebaby.net.response;

import java.util.ArrayList;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 夺宝详情response
 * 
 *
 */
public class GoodsOrderResponse extends BaseObjectRequest {
	private LotteryIssue snapshot=new LotteryIssue();
	private Order order=new Order();
	private ArrayList<LotteryIssue> snapshots=new ArrayList<LotteryIssue>();
	public static int TYPE_SNAPSHOT=101;
	public static int TYPE_ORDER=102;
	public static int TYPE_SNAPSHOT_LIST=103;
	private int type ;

	private long now;
	private boolean vote,quick;

	public GoodsOrderResponse(int type) {
		this.type = type;
	}

	public LotteryIssue getSnapshot() {
		return snapshot;
	}
	
	
	
	public Order getOrder() {
		return order;
	}
	
	public ArrayList<LotteryIssue> getSnapshots() {
		return snapshots;
	}

	@Override
	public void onResponse(JSONObject response) {

		parseJson(response);
		if(attachment!=null){
			now=attachment.optLong("now");
			vote = attachment.optBoolean("isVote");
			quick = attachment.optBoolean("quick");
			if (type==TYPE_SNAPSHOT) {
				parseSnapshot(attachment);
			}else if(type==TYPE_ORDER){
				parseOrder(attachment);
			}else if(type==TYPE_SNAPSHOT_LIST){
				parseSnapshots(attachment);
			}
		}
	}
	
	/**
	 * now, vote and quick are set on the snapshot before fromJson reads its own fields from the
	 * JSON object.
	 */
	private void parseSnapshot(JSONObject object){
		JSONObject snapshotJSONObject = object.optJSONObject("goodsSnapshot");
		if (snapshotJSONObject != null) {
			snapshot.setCreateTime(now);
			snapshot.setVoted(vote);
			snapshot.getGoods().setEnabled(quick);
			snapshot.fromJson(snapshotJSONObject);
		}
	}
	
	public void parseOrder(JSONObject object){
		JSONObject snapshotJSONObject = object.optJSONObject("goodsSnapshot");
		if (snapshotJSONObject != null) {
			snapshot.setCreateTime(now);
			snapshot.setVoted(vote);
			snapshot.getGoods().setEnabled(quick);
			snapshot.fromJson(snapshotJSONObject);
		}
		JSONObject orderJSONObject = object.optJSONObject("orders");
		if (orderJSONObject != null) {
			order.fromJson(orderJSONObject);
		}
	}
	
	/**
	 * Unlike the single-snapshot paths, list entries get no now, vote or quick values; entries
	 * that are not objects are skipped.
	 */
	private void parseSnapshots(JSONObject object){
		JSONArray snapshotJSONArray = object.optJSONArray("goodsSnapshots");
		if (snapshotJSONArray != null && snapshotJSONArray.length() > 0) {
			for (int i = 0; i < snapshotJSONArray.length(); i++) {
				JSONObject jsonObject = snapshotJSONArray.optJSONObject(i);
				if (jsonObject != null) {
					LotteryIssue lotteryIssue=new LotteryIssue();
					lotteryIssue.fromJson(jsonObject);
					snapshots.add(lotteryIssue);
				}
			}
		}
	}

}
