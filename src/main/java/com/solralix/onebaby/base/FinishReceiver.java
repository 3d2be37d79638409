/*
 * Broadcast receiver bound to one activity that finishes it on any intent it receives; the filter
 * given at registration decides which broadcasts arrive.
 */
package com.solralix.onebaby.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到关闭全部界面的广播时关闭所在的Activity
 */
class FinishReceiver extends BroadcastReceiver {

	final Activity activity;

	FinishReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
