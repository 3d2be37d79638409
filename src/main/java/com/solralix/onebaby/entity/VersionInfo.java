/*
 * Holds the app's update information and fills it from a JSON object. The getters for the url,
 * note and description turn null into an empty string and store that value back in the field.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 版本信息类
 */
public class VersionInfo implements Serializable {

	public static final long serialVersionUID = -6094983344678037508L;

	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_OPTIONAL_UPDATE = 2;
	public static final int TYPE_FORCED_UPDATE = 3;

	// 更新链接
	public String updateUrl;
	// 更新说明
	public String updateNote;
	public String updateDesc;
	// 更新状态
	public int updateStatus;
	//更新版本
	public String updateVersion;

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getUpdateDesc() {
		if (updateDesc == null) {
			updateDesc = "";
		}
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public String getUpdateUrl() {
		if (updateUrl == null) {
			updateUrl = "";
		}
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateNote() {
		if (updateNote == null) {
			updateNote = "";
		}
		return updateNote;
	}

	public void setUpdateNote(String updateNote) {
		this.updateNote = updateNote;
	}

	/**
	 * A null object changes nothing. updateNote is not read here, so it keeps any earlier value,
	 * and the version comes from the key "updateverison".
	 */
	public void fromJson(JSONObject object) {

		if (object != null) {
			setUpdateUrl(object.optString("updateurl"));
			// Read with optInt from the key "status", so a missing key gives 0.
			setUpdateStatus(object.optInt("status"));
			setUpdateDesc(object.optString("updatedesc"));
			setUpdateVersion(object.optString("updateverison"));
		}
	}

}
