/*
 * Ticks a CountDownTimer once a second in whole seconds and reschedules itself on the next
 * uptime-second boundary; at zero it ends the same way MillisTicker does.
 */
package com.solralix.onebaby.entity;

import android.os.SystemClock;

class SecondTicker implements Runnable {
    final CountDownTimer timer;

    SecondTicker(CountDownTimer countDownTimer) {
    	timer = countDownTimer;
    }

    @Override
    public void run() {
        long millisNow = System.currentTimeMillis();
        timer.remaining = timer.endTime - millisNow;
        // Integer division truncates, so 1,999 ms shows as 1 s and 999 ms already counts as
        // finished.
        timer.remaining /= 1000;
        if (timer.remaining <= 0) {
        	timer.setText("00:00:00");
        	timer.onDetachedFromWindow();
            if (timer.callback != null){
            	timer.handler.removeCallbacks(timer.ticker);
            	timer.callback.onFinish(timer.snatchId);
            }
        } else {
        	timer.setText(CountDownTimer.formatSeconds(timer.remaining));
            long elapsedNow = SystemClock.uptimeMillis();
            // Moves to the next whole second of uptime: 12,345 gives 13,000, and an exact 12,000
            // also gives 13,000. postAtTime takes an uptime base, which is why
            // SystemClock.uptimeMillis is read here.
            long nextTargetTime = elapsedNow + 1000 - (elapsedNow % 1000);
            timer.handler.postAtTime(timer.ticker, nextTargetTime);
        }
    }
}
