/*
 * Run by LoginGate after a login started from the fragment's login(); it only switches the login
 * label to the quit-login text.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.R;
import com.solralix.onebaby.common.LoginGate.LoginCallback;

class LoggedInCallback implements LoginCallback {

	private final UserInfoFragment owner;

	LoggedInCallback(UserInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoggedIn() {
		this.owner.loginText.setText(R.string.quit_login);
	}
	
}
