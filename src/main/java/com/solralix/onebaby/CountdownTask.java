package com.solralix.onebaby;

import java.util.Timer;
import java.util.TimerTask;

/**
 * a TimerTask counting down until the validate code can be requested again
 *
 */
class CountdownTask extends TimerTask {

	final GetCodeClickListener getCodeListener;
	final Timer timer;
	CountdownTask(GetCodeClickListener getCodeClickListener,Timer timer) {
		super();
		getCodeListener = getCodeClickListener;
		this.timer = timer;
	}

	@Override
	public void run() {
		// Runs on the Timer thread. The counter and the button are changed on the UI thread, where
		// views may only be touched.
		getCodeListener.activity.runOnUiThread(new CountdownUiUpdater(this));
	}
}
