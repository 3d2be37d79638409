/*
 * Handles the version check response. A status 200 with an attachment replaces the application's
 * versionInfo with one parsed from that attachment. An optional or forced update then opens the
 * download dialog activity with the new info.
 */
package com.solralix.onebaby;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.entity.VersionInfo;

import org.json.JSONObject;

final class VersionUpdateResponseHandler extends AjaxCallback<JSONObject> {

	/**
	 * optInt yields 0 when status is missing or not numeric, so such a response counts as failure.
	 */
	@Override
	public void callback(String tag, JSONObject response, AjaxStatus status) {
		// A missing response, a non-200 status, or no attachment leaves versionInfo unchanged.
		if (response != null && response.optInt("status") == 200) {
			JSONObject attach = response.optJSONObject("attachment");
			if (attach != null) {
				// A fresh VersionInfo replaces the old one before parsing, so values from an
				// earlier check do not carry over.
				OneBabyApplication.versionInfo = new VersionInfo();
				OneBabyApplication.versionInfo.fromJson(attach);

				if (OneBabyApplication.versionInfo.getUpdateStatus() == VersionInfo.TYPE_OPTIONAL_UPDATE
						|| OneBabyApplication.versionInfo.getUpdateStatus() == VersionInfo.TYPE_FORCED_UPDATE) {
					Intent intent = new Intent(OneBabyApplication.instance,
							IGDialogDownloadNoBackground.class);
					intent.putExtra("version",
							OneBabyApplication.versionInfo);
					// NEW_TASK is needed because the activity is started from the application
					// context rather than from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					OneBabyApplication.instance.startActivity(intent);
				} 
			}
		}
	}
}
