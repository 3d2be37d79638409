package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;

import java.util.Timer;

/**
 * handle the task to get the validate code when user clicks the getCodeButton
 *
 */
class GetCodeClickListener implements View.OnClickListener{
	final LoginActivity activity;
	GetCodeClickListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		// Checks run in order: phone, then network, then the agreement flag. Each failure returns
		// before any request is made.
		if (!activity.isPhoneValid()) {
			Toast.makeText(OneBabyApplication.instance, R.string.telnum_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable())
		{
			Toast.makeText(OneBabyApplication.instance, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		// refused, as LoginClickListener does, until AgreementToggleListener ticks the agreement
		if (!activity.agreementAccepted) {
			Toast.makeText(OneBabyApplication.instance, R.string.accept_arguement, Toast.LENGTH_SHORT).show();
			return;
		}

		// The button stays unclickable until CountdownUiUpdater sees the counter reach zero.
		activity.getCodeButton.setClickable(false);
		
		activity.loginPrompt.setVisibility(View.VISIBLE);
		activity.fadeIn();
		
		//a timer task to countdown user's waiting time to get validate code again
		final Timer timer = new Timer();
		activity.codeTimer = timer;
		final CountdownTask task = new CountdownTask(this,timer);

		//request to server
		activity.requestVerifyCode();

		// Fires immediately, then every 1000 ms. The first run already decrements the counter, so
		// a start at 60 first shows 59.
		timer.schedule(task, 0, 1000);

	}
}
