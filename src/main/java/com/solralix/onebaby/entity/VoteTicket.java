/*
 * Holds one vote ticket: its id, number and win flag, plus the user, goods and snapshot ids, all
 * filled from a JSON object by fromJson.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class VoteTicket implements Serializable{
	
	private String id;
	/**
	 * A long read with optLong, so values beyond the int range are kept.
	 */
	private long number;
	private boolean win;
	private String voteId;
	private String userId;
	private String goodsId;
	private String goodsSnapshotId;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public long getNumber() {
		return number;
	}
	public void setNumber(long number) {
		this.number = number;
	}
	public boolean isWin() {
		return win;
	}
	public void setWin(boolean win) {
		this.win = win;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsSnapshotId() {
		return goodsSnapshotId;
	}
	public void setGoodsSnapshotId(String goodsSnapshotId) {
		this.goodsSnapshotId = goodsSnapshotId;
	}
	
	public void fromJson(JSONObject object){
		// A null object leaves all fields unchanged.
		if(object!=null){
			this.id = object.optString("id");
			// voteId comes from the key "vid".
			this.voteId = object.optString("vid");
			this.number = object.optLong("number");
			this.win = object.optBoolean("win");
			this.userId = object.optString("userId");
			this.goodsId = object.optString("goodsId");
			this.goodsSnapshotId = object.optString("goodsSnapshotId");
		}
	}

}
