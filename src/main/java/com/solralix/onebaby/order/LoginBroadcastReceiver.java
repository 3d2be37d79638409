/*
 * Registered by the fragment for LoginActivity.LOGIN_ACTION on the local broadcast manager; every
 * such broadcast reloads the profile without opening the recharge screen.
 */
package com.solralix.onebaby.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginBroadcastReceiver extends BroadcastReceiver {

	private final UserInfoFragment owner;
	
	LoginBroadcastReceiver(UserInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.loadUserInfo(false);
	}
	
}
