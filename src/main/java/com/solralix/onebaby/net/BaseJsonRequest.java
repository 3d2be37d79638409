/*
 * Base for response handlers whose "attachment" is a JSON array. A subclass implements onResponse
 * from JsonCallback and calls parseJson to fill code, message and attachment before reading them.
 */
package com.solralix.onebaby.net;

import com.solralix.onebaby.common.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求回调接口,请求结果是JSONArray类型
 */
public abstract class BaseJsonRequest implements JsonCallback {

	public static final String TAG = "BaseJsonRequest";

	public BaseJsonRequest() {
	}

	protected int code;
	protected String message;
	protected JSONArray attachment;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JSONArray getAttachment() {
		return attachment;
	}

	/**
	 * Null input is only logged, and the fields keep their previous values. Missing keys fall back
	 * to optInt's 0, optString's empty string and a null array.
	 */
	protected void parseJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			LogUtils.logError(TAG, "JsonObject is null");
		} else {
			LogUtils.logInfo(TAG, jsonObject.toString());
			code = jsonObject.optInt("status");
			message = jsonObject.optString("message");
			attachment = jsonObject.optJSONArray("attachment");
		}

	}

}
