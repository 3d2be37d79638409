/*
 * Holds one participation or winning record: ids, the player as a UserInfo, vote count, address,
 * ip and timestamps. fromJson fills it from a JSON object and replaces the winner with a new
 * UserInfo built from flat user keys. voteNumbers is not read by fromJson; it changes only through
 * setVoteNumbers or through the list returned by getVoteNumbers.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class LuckyRecord implements Serializable{
	
	private String id;
	private boolean added;
	private String address;
	private String luckyNumber;
	private int voteNum;
	private long createTime;
	private long createTimeMill;
	private String goodsId;
	private String goodsSnapshotId;
	private boolean win;
	private String ip;
	/**
	 * Both start non-null, so on a fresh record getVoteNumbers and getWinner return usable objects
	 * unless a setter has been passed null.
	 */
	private ArrayList<String> voteNumbers = new ArrayList<String>();
	private UserInfo winner = new UserInfo();
	
	public void setWin(boolean win) {
		this.win = win;
	}

	public boolean isWin() {
		return win;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}

	public LuckyRecord() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsSnapshotId(String goodsSnapshotId) {
		this.goodsSnapshotId = goodsSnapshotId;
	}

	public String getGoodsSnapshotId() {
		return goodsSnapshotId;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setWinner(UserInfo winner) {
		this.winner = winner;
	}
	public UserInfo getWinner() {
		return winner;
	}
	public void setVoteNum(int voteNum) {
		this.voteNum = voteNum;
	}

	public long getCreateTimeMill() {
		return createTimeMill;
	}

	public void setCreateTimeMill(long createTimeMill) {
		this.createTimeMill = createTimeMill;
	}

	public int getVoteNum() {
		return voteNum;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}
	public boolean isAdded() {
		return added;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setVoteNumbers(ArrayList<String> voteNumbers) {
		this.voteNumbers = voteNumbers;
	}

	public ArrayList<String> getVoteNumbers() {
		return voteNumbers;
	}

	public void setLuckyNumber(String luckyNumber) {
		this.luckyNumber = luckyNumber;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	/**
	 * A null object leaves all fields as they were. Otherwise every field listed below is
	 * overwritten, and absent keys give empty strings, 0 or false.
	 */
	public void fromJson(JSONObject object){
		if(object!=null){
			this.id = object.optString("id");
			this.goodsId = object.optString("goodsId");
			this.goodsSnapshotId = object.optString("goodsSnapshotId");
			// The user's fields come from the record's own keys userId, nick, head and mobile, not
			// from a nested object. A fresh UserInfo is built on each call, so an earlier winner
			// reference held elsewhere is not changed.
			UserInfo userInfo = new UserInfo();
			userInfo.setId(object.optString("userId"));
			userInfo.setNick(object.optString("nick"));
			userInfo.setHead(object.optString("head"));
			userInfo.setMobile(object.optString("mobile"));
			winner = userInfo;
			added = object.optBoolean("added");
			address = object.optString("address");
			ip = object.optString("ip");
			voteNum = object.optInt("voteNum");
			win = object.optBoolean("win");
			// createTime and createTimeMill are read from separate keys and kept apart; neither is
			// derived from the other.
			createTime = object.optLong("createTime");
			createTimeMill = object.optLong("createTimeMill");
		}
	}
}
