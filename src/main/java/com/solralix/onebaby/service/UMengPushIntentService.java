/*
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, and stops itself
 * when none remain. Here each intent is only logged.
 */
package com.solralix.onebaby.service;

import android.app.IntentService;
import android.content.Intent;

import com.solralix.onebaby.common.LogUtils;

/**
 * 接收umeng推送消息的服务
 */
public class UMengPushIntentService extends IntentService {

	public UMengPushIntentService() {
		super("UMengPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtils.logInfo("umeng_msg_tag", "push message: " + intent);
	}
}
