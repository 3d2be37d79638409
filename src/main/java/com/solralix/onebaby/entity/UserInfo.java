/*
 * Holds a user's profile and session data, filled from one of three JSON shapes. fromJson reads
 * balance and win count plus a nested user object; fromDetailJson reads a flat object that also
 * has status and timestamps; fromUserJson reads a flat object whose id comes from the key "uid".
 * getToken and getIdText replace a null or empty value with an empty string, so they never return
 * null.
 */
package com.solralix.onebaby.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserInfo implements Serializable{

	public static final int NOT_LOGGED_IN = 0;
	public static final int LOGGED_IN = 1;
	private String id,token,mobile,nick,head,headUrl;
	private int uid,level;
	private int balance;
	private int winCount;
	/**
	 * Public and starts at NOT_LOGGED_IN; no method here changes it.
	 */
	public int flag = NOT_LOGGED_IN;

	private int status;

	private long createTime;

	private long modifyTime;

	private int type;

	private String pname;
	private int sex;
	
	public int getWinCount() {
		return winCount;
	}
	
	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	
	public int getBalance() {
		return balance;
	}
	
	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	public int getSex() {
		return sex;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}
	
	
	/**
	 * Stores the empty string back into token, so the field itself is non-null after the first
	 * call.
	 */
	public String getToken() {
		if(TextUtils.isEmpty(token)){
			token = "";
		}
		return token;
	}
	
	public String getMobile() {
		return mobile;
	}

	public String getNick() {
		return nick;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getHead() {
		return head;
	}

	public int getLevel() {
		return level;
	}
	
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns the string id through getIdText, not the int uid written by setUid.
	 */
	public String getUid() {
		return getIdText();
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getIdText() {
		if(TextUtils.isEmpty(id)){
			id = "";
		}
		return id;
	}

	public void fromJson(JSONObject object){
		balance = object.optInt("balance");
		winCount = object.optInt("winCount");
		// Without a nested user object, only balance and winCount change; the id, token and
		// profile fields keep their earlier values.
		JSONObject user = object.optJSONObject("user");
		if(user != null){
			id = user.optString("id");
			token = user.optString("token");
			head = user.optString("head");
			nick = user.optString("nick");
			mobile = user.optString("mobile");
		}
		
	}
	
	/**
	 * Unlike fromJson, this leaves balance and winCount unchanged.
	 */
	public void fromDetailJson(JSONObject object){
		id = object.optString("id");
		token = object.optString("token");
		head = object.optString("head");
		nick = object.optString("nick");
		mobile = object.optString("mobile");
		status = object.optInt("status");
		createTime = object.optLong("createTime");
		modifyTime = object.optLong("modifyTime");
		type = object.optInt("type");
		pname = object.optString("pname");
	}
	
	public void fromUserJson(JSONObject object){
		id = object.optString("uid");
		token = object.optString("token");
		head = object.optString("head");
		nick = object.optString("nick");
		mobile = object.optString("mobile");
	};

}
