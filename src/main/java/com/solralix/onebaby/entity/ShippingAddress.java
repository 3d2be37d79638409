/*
 * Holds one shipping address: contact name, mobile number, province, city, county, street location
 * and an integer type. fromJson fills it from a JSON object, and getters and setters expose each
 * field. Being Serializable lets the whole object be passed along.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ShippingAddress implements Serializable {
	/**
	 * Fixed, so serialized copies read back under the same id.
	 */
	private static final long serialVersionUID = 2530745668856398040L;
	private int id;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String county;
	private String location;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Uses the opt getters, so a missing key leaves id and type at 0 and the strings at "" instead
	 * of throwing.
	 */
	public void fromJson(JSONObject object) {
		id = object.optInt("id");
		name = object.optString("name");
		mobile = object.optString("mobile");
		location = object.optString("location");
		province = object.optString("province");
		city = object.optString("city");
		county = object.optString("county");
		type = object.optInt("type");

	}

}
