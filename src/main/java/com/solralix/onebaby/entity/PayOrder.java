/*
 * Holds the parameters of a payment request: amount, trade number, notify target, partner and
 * seller ids, signature, and the product id and count. fromJson fills these from snake_case JSON
 * keys. description, subject, paid and useBalance are set only through their setters, and the
 * TYPE_ constants list the payment type codes.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PayOrder implements Serializable{
	
	private int paymentType;
	/**
	 * Stored as an int; fromJson reads it as a double and truncates it toward zero.
	 */
	private int totalFee;
	private String outTradeNo;
	private String subject;
	private String notifyUrl;
	private String description;
	private String partner;
	private String sellerId;
	private String signType;
	private String sign;
	private int gsid;
	private int num;
	
	/**
	 * Starts true, so a new PayOrder reports paid until setPaid(false) is called; fromJson does
	 * not change it.
	 */
	private boolean paid=true;
	private boolean useBalance;
	
	public static final int TYPE_ALIPAY=1;	
	public static final int TYPE_WEIXIN=2;
	public static final int TYPE_BALANCE=3;
	public static final int TYPE_FOUR=4;
	public static final int TYPE_JD=5;
	public static final int TYPE_YEEPAY=6;

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	/**
	 * Writes description, the value returned by getDescription. fromJson never sets it, so this
	 * setter is its only source.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}

	public int getGsid() {
		return gsid;
	}

	public int getNum() {
		return num;
	}

	public void setGsid(int gsid) {
		this.gsid = gsid;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setUseBalance(boolean useBalance) {
		this.useBalance = useBalance;
	}

	public void fromJson(JSONObject object) {
		
		// A null object leaves every field unchanged.
		if(object != null){
			this.outTradeNo = object.optString("out_trade_no");
			this.notifyUrl = object.optString("notify_url");
			// The cast drops the fraction, so 12.9 becomes 12 and -0.5 becomes 0. A missing key
			// gives NaN from optDouble, which the cast turns into 0.
			this.totalFee = (int)object.optDouble("total_fee");
			// Key "gsid" is read as a number.
			this.gsid = object.optInt("gsid");
			this.num = object.optInt("num");
			this.partner = object.optString("partner");
			this.sellerId = object.optString("seller_id");
			// Stored as received, so the value is not checked against the TYPE_ constants.
			this.paymentType = object.optInt("payment_type");
			this.signType = object.optString("sign_type");
			this.sign = object.optString("sign");
		}
	}
	

}
