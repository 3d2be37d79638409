/*
 * Holds one account ledger entry and fills it from a JSON object. fromJson copies each key into
 * the matching field, and it turns the numeric style code into a fixed label stored in styleName.
 * That label is the only derived value; every other method is a plain accessor.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class AccountRecord implements Serializable{
	
	private String id;
	private String otherId;
	private String goodsShortName;
	private String styleName;
	private String accountId;
	/**
	 * Read from the boolean key "income"; a missing key gives false.
	 */
	private boolean income;
	private long money;
	private long balance;
	private long createTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOtherId() {
		return otherId;
	}
	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}
	public String getGoodsShortName() {
		return goodsShortName;
	}
	public void setGoodsShortName(String goodsShortName) {
		this.goodsShortName = goodsShortName;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public boolean isIncome() {
		return income;
	}
	public void setIncome(boolean income) {
		this.income = income;
	}
	public long getMoney() {
		return money;
	}
	public void setMoney(long money) {
		this.money = money;
	}
	public long getBalance() {
		return balance;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}
	public String getStyleName() {
		return styleName;
	}
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	/**
	 * A null object leaves every field untouched. Missing keys give an empty string, 0 or false.
	 */
	public void fromJson(JSONObject object){
		
		if(object != null){
			this.id = object.optString("id");
			this.otherId = object.optString("otherId");
			this.goodsShortName = object.optString("goodsShortName");
			this.accountId = object.optString("accountId");
			this.income = object.optBoolean("income");
			this.money = object.optLong("money");
			this.balance = object.optLong("balance");
			
			int style = object.optInt("style");
			// A code with no case, including the 0 from a missing key, leaves styleName unchanged:
			// null on a fresh object, or the label from an earlier call. For example, style 11
			// sets its label, while style 3 keeps the old value.
			switch (style) {
			case 1:
				styleName = "支付宝";
				break;
				
			case 2:
				styleName = "微信";
				break;
			case 11:
				styleName = "账户余额";
				break;
			case 50:
				styleName = "1元购官方";
				break;
			case 51:
				styleName = "十一活动增送";
				break;
			case 52:
				styleName = "夺宝成功(夺宝券)";
				break;
			case 100:
				styleName = "其他";
				break;
				
			default:
				break;
			}
			this.createTime = object.optLong("createTime");
		}
	}

}
