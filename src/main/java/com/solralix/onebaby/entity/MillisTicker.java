/*
 * Ticks a CountDownTimer every 10 ms and recomputes the time left from endTime and the wall clock
 * on each run, so late ticks do not add up to drift. At zero it shows "00:00:00", stops the timer
 * and calls the callback.
 */
package com.solralix.onebaby.entity;

class MillisTicker implements Runnable {
    final CountDownTimer timer;

    MillisTicker(CountDownTimer countDownTimer) {
    	timer = countDownTimer;
    }

    @Override
    public void run() {
    	
    	timer.remaining = timer.endTime - System.currentTimeMillis();
        
        if (timer.remaining <= 0) {
        	timer.setText("00:00:00");
        	timer.onDetachedFromWindow();
            if (timer.callback != null){
            	timer.handler.removeCallbacks(timer.ticker);
            	timer.callback.onFinish(timer.snatchId);
            }
        } else {
        	timer.setText(CountDownTimer.formatWithHours(timer.remaining));
        	timer.handler.postDelayed(timer.ticker, 10);
        }
    }
}
