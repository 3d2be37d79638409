/*
 * Pay screen back-button handler that opens the home screen on the fragment given by the
 * activity's showFragmentSign.
 */
package com.solralix.onebaby;

import android.view.View;

class PayBackClickListener implements View.OnClickListener {

	final PayActivity activity;
	PayBackClickListener(PayActivity payActivity) {
		super();
		activity = payActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openHomeWithFragment(activity.showFragmentSign);
	}

}
