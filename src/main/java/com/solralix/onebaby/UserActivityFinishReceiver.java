package com.solralix.onebaby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that finishes its UserActivity on every broadcast delivered to it, without
 * reading the intent.
 */
class UserActivityFinishReceiver extends BroadcastReceiver {

	final UserActivity activity;

	UserActivityFinishReceiver(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
