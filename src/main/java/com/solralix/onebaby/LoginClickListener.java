/*
 * Handles the login button. It checks the phone, then the code, then the agreement, stopping with
 * a toast at the first failure. Only when all three pass does it ask LoginActivity to submit the
 * login.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;
	LoginClickListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isPhoneValid()) {
			Toast.makeText(OneBabyApplication.instance, R.string.telnum_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Checked after the phone, so when the phone and the code are both empty, only the phone
		// toast shows.
		if (!activity.isCodeValid()) {
			Toast.makeText(OneBabyApplication.instance, R.string.validate_code_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// Login also requires agreementAccepted to be true. AgreementToggleListener is what
		// flips this flag.
		if (!activity.agreementAccepted) {
			Toast.makeText(OneBabyApplication.instance, R.string.accept_arguement, Toast.LENGTH_SHORT).show();
			return;
		}
		
		activity.submitLogin();
	}

}
