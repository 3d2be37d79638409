/*
 * Flips the login screen's agreement flag on each click and swaps the checkbox image to match.
 */
package com.solralix.onebaby;

import android.view.View;

/**
 * handle the task when user clicks the accept argument check box
 *
 */
class AgreementToggleListener implements View.OnClickListener {
	final LoginActivity activity;
	AgreementToggleListener(LoginActivity loginActivity) {
		super();

		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		// The image is chosen from the old value, before the flag flips, so a true flag switches
		// to the unaccepted image.
		if (activity.agreementAccepted) {
			activity.acceptArgumentImage.setImageResource(R.drawable.unaccept_aggrement);
		}else {
			activity.acceptArgumentImage.setImageResource(R.drawable.accept_aggrement);
		}
		activity.agreementAccepted = ! activity.agreementAccepted;
	}
}
