/*
 * Handles login outcome messages on the looper of the thread that created it. Every message first
 * re-enables the login button and dismisses any showing progress dialog; the message code then
 * selects success, failure or sync-failure handling.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solralix.onebaby.common.LoginGate;

class LoginHandler extends Handler {

	final LoginActivity activity;
	LoginHandler(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.viewFinder.id(R.id.login).enabled(true);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case LoginActivity.MSG_LOGIN_SUCCESS:
			// On success it registers the device token and sends a local LOGIN_ACTION broadcast.
			// It then runs the pending LoginGate callback and finally closes the login screen.
			OneBabyApplication.registerDeviceToken();
			Toast.makeText(OneBabyApplication.instance, "登录成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(LoginActivity.LOGIN_ACTION);
			android.support.v4.content.LocalBroadcastManager.getInstance(OneBabyApplication.instance).sendBroadcast(intent);
			LoginGate.invokePendingCallback();
			activity.finish();
			break;
		case LoginActivity.MSG_LOGIN_FAILED:
			// Shows whatever errorMessage the activity holds when this message is handled.
			Toast.makeText(OneBabyApplication.instance, activity.errorMessage, Toast.LENGTH_SHORT).show();
			break;
		case LoginActivity.MSG_SYNC_FAILED:
			Toast.makeText(OneBabyApplication.instance, "同步任务信息失败", Toast.LENGTH_SHORT).show();
			break;
		// Unknown codes get only the button and dialog reset done above.
		default:
			break;
		}
	}

}
