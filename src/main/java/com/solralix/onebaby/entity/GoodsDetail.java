/*
 * Extends Goods with price, stock, issue, edit-tracking and selectable-property fields, which are
 * filled from JSON by three entry points. parseBasic reads only the scalar detail fields.
 * parseJson runs parseBasic and then appends the pidArray entries, without calling the Goods
 * parser. parseProperties runs the Goods parser and parseBasic, then splits the two
 * comma-separated property value strings. The list fields start empty and are appended to but
 * never cleared, so parsing into the same object twice repeats entries.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetail extends Goods implements Serializable {

	/**
	 * Fixed, so serialized instances read back under this id rather than one computed from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1100918187476323462L;
	private int status;
	private int realPrice;
	private int ticket;
	private int ticketPrice;
	private int store;
	private String cover;
	private int recommend;
	private int issue;
	private String goodsUrl;
	private String operator;
	private String lastEdit;

	private long createTime;
	private long modifyTime;
	/**
	 * Kept apart from the pids list inherited from Goods; filled only from the "pidArray" JSON
	 * array.
	 */
	private ArrayList<String> pidArray = new ArrayList<String>();

	private ArrayList<String> propertyValues1 = new ArrayList<String>();
	private ArrayList<String> propertyValues2 = new ArrayList<String>();
	private String propertyName1, propertyName2;

	public ArrayList<String> getPropertyValues1() {
		return propertyValues1;
	}

	public void setPropertyValues1(ArrayList<String> propertyValues1) {
		this.propertyValues1 = propertyValues1;
	}

	public ArrayList<String> getPropertyValues2() {
		return propertyValues2;
	}

	public void setPropertyValues2(ArrayList<String> propertyValues2) {
		this.propertyValues2 = propertyValues2;
	}

	public String getPropertyName1() {
		return propertyName1;
	}

	public void setPropertyName1(String propertyName1) {
		this.propertyName1 = propertyName1;
	}

	public String getPropertyName2() {
		return propertyName2;
	}

	public void setPropertyName2(String propertyName2) {
		this.propertyName2 = propertyName2;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public ArrayList<String> getPidArray() {
		return pidArray;
	}

	public void setPidArray(ArrayList<String> pidArray) {
		this.pidArray = pidArray;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(int realPrice) {
		this.realPrice = realPrice;
	}

	public int getTicket() {
		return ticket;
	}

	public void setTicket(int ticket) {
		this.ticket = ticket;
	}

	public int getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(int ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getIssue() {
		return issue;
	}

	public void setIssue(int issue) {
		this.issue = issue;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(String lastEdit) {
		this.lastEdit = lastEdit;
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

	/**
	 * Does not call super.parseJson, so id, name, icon and the other Goods fields stay unset on
	 * this path.
	 */
	@Override
	public void parseJson(JSONObject object) {
		parseBasic(object);
		JSONArray pidArray = object.optJSONArray("pidArray");
		if (pidArray != null && pidArray.length() > 0) {

			for (int i = 0; i < pidArray.length(); i++) {
				this.pidArray.add(pidArray.optString(i));
			}
		}
	}

	public void parseProperties(JSONObject object) {
		super.parseJson(object);
		parseBasic(object);

		// Empty segments are skipped: "S,,M," adds "S" and "M". A missing key adds nothing,
		// because "" splits to one empty element.
		String values1Text = object.optString("propertyValues1");
		String[] values1 = values1Text.split(",");
		if (values1.length > 0) {
			for (int i = 0; i < values1.length; i++) {
				if (values1[i] != null && !"".equals(values1[i])) {
					propertyValues1.add(values1[i]);
				}
			}
		}

		String values2Text = object.optString("propertyValues2");
		String[] values2 = values2Text.split(",");

		if (values2.length > 0) {
			for (int i = 0; i < values2.length; i++) {
				if (values2[i] != null && !"".equals(values2[i])) {
					propertyValues2.add(values2[i]);
				}
			}
		}
		// A missing name becomes "" rather than null.
		propertyName1 = object.optString("propertyName1");
		propertyName2 = object.optString("propertyName2");
	}

	/**
	 * The times use optLong, so an absent value reads as 0.
	 */
	public void parseBasic(JSONObject object) {
		status = object.optInt("status");
		realPrice = object.optInt("realPrice");
		ticket = object.optInt("ticket");
		ticketPrice = object.optInt("ticketPrice");
		store = object.optInt("store");
		recommend = object.optInt("recommend");
		issue = object.optInt("issue");
		goodsUrl = object.optString("goodsUrl");
		operator = object.optString("operator");
		lastEdit = object.optString("lastEdit");
		createTime = object.optLong("createTime");
		modifyTime = object.optLong("modifyTime");
	}

}
