/*
 * Holds one product order: its ids, status and type flags, product name and icon, receiver contact
 * and address, exchange and express details, and lifecycle timestamps. fromJson copies each field
 * from a flat JSON object in one pass. Every other method is a plain accessor, so a field changes
 * only through its setter or a later fromJson call.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Order implements Serializable{

	/**
	 * Filled from the JSON key "id", not from "orderId".
	 */
	private int orderId;
	private int uid;
	private int status;
	/**
	 * Filled from the JSON key "virtual"; it is kept as a raw int, and the code gives no meaning
	 * to its values.
	 */
	private int virtualFlag;
	private int goodsId;
	private int goodsSnapshotId;
	private String name;
	private String shortName;
	/**
	 * An int read with optInt, so a string value that does not parse as a number gives 0.
	 */
	private int icon;
	private String propertyResult;
	private String receiverName;
	private String receiverMobile;
	private String receiverAddress;
	private String receiverAddressDetail;
	private int exchangeType;
	private String exchangeNum;
	private int expressType;
	private String expressNum;
	private String remark;
	/**
	 * All six timestamps are longs read with optLong, so a missing key gives 0, which cannot be
	 * told apart from a real 0.
	 */
	private long createTime;
	private long modifyTime;
	private long orderTime;
	private long confirmTime;
	private long sendTime;
	private long receiveTime;
	private String orderNo;
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVirtualFlag() {
		return virtualFlag;
	}

	public void setVirtualFlag(int virtualFlag) {
		this.virtualFlag = virtualFlag;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsSnapshotId() {
		return goodsSnapshotId;
	}

	public void setGoodsSnapshotId(int goodsSnapshotId) {
		this.goodsSnapshotId = goodsSnapshotId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getPropertyResult() {
		return propertyResult;
	}

	public void setPropertyResult(String propertyResult) {
		this.propertyResult = propertyResult;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverAddressDetail() {
		return receiverAddressDetail;
	}

	public void setReceiverAddressDetail(String receiverAddressDetail) {
		this.receiverAddressDetail = receiverAddressDetail;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public String getExchangeNum() {
		return exchangeNum;
	}

	public void setExchangeNum(String exchangeNum) {
		this.exchangeNum = exchangeNum;
	}

	public int getExpressType() {
		return expressType;
	}

	public void setExpressType(int expressType) {
		this.expressType = expressType;
	}

	public String getExpressNum() {
		return expressNum;
	}

	public void setExpressNum(String expressNum) {
		this.expressNum = expressNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public long getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * object must be non-null, because the first optInt call dereferences it without a check.
	 * Every field is overwritten on each call, so reusing an Order for a second JSON object leaves
	 * no stale values; absent keys become 0 or an empty string.
	 */
	public void fromJson(JSONObject object) {
		
		this.orderId = object.optInt("id");
		this.uid = object.optInt("uid");
		this.status = object.optInt("status");
		// Integer keys go through optInt, which accepts a number or a numeric string and yields 0
		// otherwise; for example, "3" gives 3 and "x" gives 0.
		this.virtualFlag = object.optInt("virtual");
		this.goodsId = object.optInt("goodsId");
		this.goodsSnapshotId = object.optInt("goodsSnapshotId");
		this.name = object.optString("name");
		this.shortName = object.optString("shortName");
		this.icon = object.optInt("icon");
		this.propertyResult = object.optString("propertyResult");
		this.receiverName = object.optString("receiverName");
		this.receiverMobile = object.optString("receiverMobile");
		this.receiverAddress = object.optString("receiverAddress");
		this.receiverAddressDetail = object.optString("receiverAddressDetail");
		this.exchangeType = object.optInt("exchangeType");
		this.exchangeNum = object.optString("exchangeNum");
		this.expressType = object.optInt("expressType");
		this.expressNum = object.optString("expressNum");
		this.remark = object.optString("remark");
		this.createTime = object.optLong("createTime");
		this.modifyTime = object.optLong("modifyTime");
		this.orderTime = object.optLong("orderTime");
		this.confirmTime = object.optLong("confirmTime");
		// receiveTime is read before sendTime, which has no effect because each key is read on its
		// own.
		this.receiveTime = object.optLong("receiveTime");
		this.sendTime = object.optLong("sendTime");
		// orderNo is a string kept separately from the numeric orderId, and the two are read from
		// different keys.
		this.orderNo = object.optString("orderNo");
		
	}

}
