/*
 * Base for response handlers whose "attachment" is a JSON object. The response classes in this
 * program extend it: each onResponse calls parseJson first and then reads its own fields out of
 * attachment.
 */
package com.solralix.onebaby.net;

import com.solralix.onebaby.common.LogUtils;

import org.json.JSONObject;

/**
 * 网络请求回调接口,请求结果是JSONObject类型
 */
public abstract class BaseObjectRequest implements JsonCallback {

	public static final String TAG = "BaseJsonRequest";

	public BaseObjectRequest() {

	}

	protected int status;
	protected String message;
	protected JSONObject attachment;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public JSONObject getAttachment() {
		return attachment;
	}

	/**
	 * Null input is only logged and changes nothing. A fresh instance therefore keeps status 0 and
	 * a null attachment, which callers checking for status 200 treat as failure.
	 */
	protected void parseJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			LogUtils.logError(TAG, "JsonObject is null");
		} else {
			LogUtils.logInfo(TAG, jsonObject.toString());
			status = jsonObject.optInt("status");
			message = jsonObject.optString("message");
			attachment = jsonObject.optJSONObject("attachment");
		}

	}

}
