/*
 * Only logs how the app config request ended; the callback changes nothing on HomeActivity.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.net.response.AppConfigRequest;

/**
 * app配置(user/init.json)的回调：配置已由AppConfigRequest.onResponse设置，这里只记录结果
 */
class HomeLoadCallback extends AjaxCallback<AppConfigRequest> {

	final HomeActivity activity;

	HomeLoadCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, AppConfigRequest config, AjaxStatus status) {
		super.callback(url, config, status);
		// Success needs a non-null config with status 200; anything else logs the AjaxStatus code.
		if (config != null && config.getStatus() == 200) {
			LogUtils.logInfo("home", "app config loaded");
		} else {
			LogUtils.logInfo("home", "app config failed: " + status.getCode());
		}
	}
}
