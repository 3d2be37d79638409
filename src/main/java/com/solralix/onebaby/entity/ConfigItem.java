/*
 * Holds one configuration entry with a key, value, picture id and type; fromJson fills it from a
 * JSON object, and the other methods are plain accessors.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ConfigItem implements Serializable{

	private static final long serialVersionUID = -6260584685964367048L;
	
	private String key;
	private int pictureId;
	private String value;
	private int type;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getPictureId() {
		return pictureId;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setPictureId(int pictureId) {
		this.pictureId = pictureId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public void fromJson(JSONObject object){
		// key comes from the JSON key "id" and pictureId from "pid". object must be non-null.
		this.key = object.optString("id");
		this.pictureId = object.optInt("pid");
		this.type = object.optInt("type");
		this.value = object.optString("value");
	}
}
