package com.solralix.onebaby;

class CountdownUiUpdater implements Runnable {

	final CountdownTask task;
	CountdownUiUpdater(CountdownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// a tick posted before its timer was cancelled changes nothing
		if (task.getCodeListener.activity.codeTimer != task.timer) {
			return;
		}
		task.getCodeListener.activity.countdownSeconds--;
		//with the seconds descending,set the getCodeButton state and text with new value
		if(task.getCodeListener.activity.countdownSeconds <= 0){
			task.getCodeListener.activity.getCodeButton.setClickable(true);
			task.getCodeListener.activity.getCodeButton.setText(OneBabyApplication.appResources.getString(R.string.get_v_code));
			//reset seconds for next request of validate code
			task.getCodeListener.activity.countdownSeconds = 60;
			// Cancelling stops further ticks, and the next click creates a new Timer.
			task.getCodeListener.activity.codeTimer = null;
			task.timer.cancel();
		}else{
			task.getCodeListener.activity.getCodeButton.setText(OneBabyApplication.appResources.getString(R.string.surplus_time)+task.getCodeListener.activity.countdownSeconds+"s");
			
			// From a start of 60, this is the eighth tick. It begins fading out the prompt shown
			// on click.
			if (task.getCodeListener.activity.countdownSeconds == 52) {
				task.getCodeListener.activity.fadeOut();
			}
		}
	
	}
}
