/*
 * Shows a countdown to an absolute end time in a TextView and reports the end through
 * Callback.onFinish with the stored snatchId. start posts the current ticker, a MillisTicker by
 * default, which redraws every 10 ms as hours:minutes:seconds:hundredths. startNow swaps in a new
 * Handler and a SecondTicker, which redraws on each uptime-second boundary. The tickers read and
 * write the package-private fields endTime, remaining, callback, handler and ticker directly, so
 * setEndTime and setSnatchId must be called before starting. On reaching zero a ticker calls
 * onDetachedFromWindow, which stops the handler and unregisters the settings observer.
 */
package com.solralix.onebaby.entity;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class CountDownTimer extends TextView {

    Callback callback;
    /**
     * Created along with the view, so it posts to the looper of the thread that constructs the
     * view.
     */
    Handler handler = new Handler();
    /**
     * Absolute end in wall-clock milliseconds; both tickers subtract System.currentTimeMillis()
     * from it.
     */
    long endTime;
    /**
     * Last computed time left: milliseconds under MillisTicker, whole seconds under SecondTicker.
     */
    long remaining;
    /**
     * Both tickers repost this field rather than themselves, so whichever runnable it holds at
     * that moment is the one that runs next.
     */
    Runnable ticker = new MillisTicker(this);
    String snatchId;
	Calendar calendar;
	private SettingsObserver observer;
	private String timeFormat;
	
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered with notifyForDescendants true, so a change under any system setting URI
        // reaches the observer; the matching unregister is in onDetachedFromWindow.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick before dropping the observer, so no further redraw is queued
        // for a detached view.
        stop();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

    public CountDownTimer(Context context) {
    	super(context);
    	init();
    }
    
    public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

    public CountDownTimer(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init();
    }
    
    /**
     * Makes the observer on system settings, registered while the view is attached, so timeFormat
     * follows changes to the 24-hour setting.
     */
    private void init(){
		if (calendar==null) {
			calendar = Calendar.getInstance();
		}
		observer = new SettingsObserver();
        updateTimeFormat();
    }
    private boolean get24HourMode() {
        return DateFormat.is24HourFormat(getContext());
    }
    private void updateTimeFormat() {
        final boolean format24Hour = get24HourMode();
        if (format24Hour) {
            timeFormat = FORMAT_24_HOUR;
        } else {
        	timeFormat = FORMAT_12_HOUR;
        }
    }
    
    /**
     * Sets the callback and starts the millisecond countdown.
     * 
     * @param cb
     */
    public void start(Callback cb) {
        callback = cb;
        // Posts with no delay; after startNow has run, ticker holds a SecondTicker, so that is
        // what gets posted here instead of a MillisTicker.
        if (handler != null && ticker != null) {
            handler.postDelayed(ticker, 0);
        }
    }

    /**
     * Replaces handler and ticker, then runs the first tick synchronously so the text is set
     * before returning; later ticks come from the new Handler.
     */
    public void startNow(Callback cb) {
        callback = cb;
        handler = new Handler();
        ticker = new SecondTicker(this);
        ticker.run();
    }

    /**
     * Formats a count of seconds as HH:MM:SS with hours taken modulo 24, so 3,723 s gives
     * "01:02:03".
     */
    public static String formatSeconds(long seconds) {

        StringBuffer buffer = new StringBuffer();
        long day = seconds / (24 * 3600);
        long hour = (seconds % (24 * 3600)) / 3600;
        long minute = (seconds % (24 * 3600)) % 3600 / 60;
        long second = (seconds % (24 * 3600)) % 3600 % 60;
        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        hourStr=normalizeTwoDigits(hourStr);
        minuteStr=normalizeTwoDigits(minuteStr);
        secondStr=normalizeTwoDigits(secondStr);
        buffer.append(hourStr).append(":").append(minuteStr).append(":").append(secondStr);
        return buffer.toString();

    }
    
    public static String formatWithHours(long millis){
    	StringBuffer buffer = new StringBuffer();
        // Hours are not wrapped at 24, and padTwoDigits keeps every digit, so 100 h shows as
        // "100". The last field is hundredths: 3,723,450 ms gives "01:02:03:45"; under one hour the
        // hour field is dropped, giving "02:03:45".
        long hour = millis / (3600 * 1000);
        long minute = (millis % (24 * 3600 * 1000) % (3600 * 1000)) / (60 * 1000);
        long second = (millis % (24 * 3600 * 1000) % (3600 * 1000) % (60 * 1000)) / 1000;
        long milli = millis % (24 * 3600 * 1000) % (3600 * 1000) % (60 * 1000) % 1000 / 10;
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        String milliStr = String.valueOf(milli);
        hourStr=padTwoDigits(hourStr);
        minuteStr=normalizeTwoDigits(minuteStr);
        secondStr=normalizeTwoDigits(secondStr);
        milliStr=normalizeTwoDigits(milliStr);
        if (hour>0) {
        	buffer.append(hourStr).append(":").append(minuteStr).append(":").append(secondStr).append(":").append(milliStr);
		}else {
			buffer.append(minuteStr).append(":").append(secondStr).append(":").append(milliStr);
		}	
        return buffer.toString();
    }

    /**
     * Same layout as formatWithHours, but always four fields and with hours taken modulo 24, so
     * 90,000,000 ms (25 h) gives "01:00:00:00".
     */
    public static String formatFraction(long millis) {
    	StringBuffer buffer = new StringBuffer();
        long day = millis / (24 * 3600 * 1000);
        long hour = (millis % (24 * 3600 * 1000) )/ (3600 * 1000);
        long minute = (millis % (24 * 3600 * 1000) % (3600 * 1000)) / (60 * 1000);
        long second = (millis % (24 * 3600 * 1000) % (3600 * 1000) % (60 * 1000)) / 1000;
        long milli = millis % 1000 / 10;
        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        String milliStr = String.valueOf(milli);
        hourStr=normalizeTwoDigits(hourStr);
        minuteStr=normalizeTwoDigits(minuteStr);
        secondStr=normalizeTwoDigits(secondStr);
        milliStr=normalizeTwoDigits(milliStr);
        buffer.append(hourStr).append(":").append(minuteStr).append(":").append(secondStr).append(":").append(milliStr);

        return buffer.toString();
    }
    /**
     * Pads one character to two with a leading zero and drops the first character of anything
     * three or more long, so "7" becomes "07" and "123" becomes "23"; two characters pass through.
     */
    private static String normalizeTwoDigits(String str){
      int strLength=str.length();
      if (strLength==1) {
    	  str="0"+str;
		}else if (strLength>=3) {
			StringBuilder builder=new StringBuilder(str);
			builder.delete(0, 1);
			str=builder.toString();
		}
      return str;
    }
    /**
     * Pads only a single character and leaves longer values whole, so large hour counts are not
     * cut.
     */
    private static String padTwoDigits(String str){
        int strLength=str.length();
        if (strLength==1) {
      	  str="0"+str;
  		}
        return str;
      }


    /**
     * DateFormat-style patterns that updateTimeFormat chooses from based on the 24-hour setting.
     */
    private static final String FORMAT_24_HOUR = "k:mm";
    private static final String FORMAT_12_HOUR = "h:mm aa";
    
    /**
     * Called by a ticker when the countdown reaches zero, with the id last given to setSnatchId.
     */
    public interface Callback {
        public void onFinish(String snatchId);
       
    }
    
    public void setSnatchId(String snatchId) {
        this.snatchId = snatchId;
    }
    /**
     * Removes only the pending tick from the current handler and keeps every field, so start can
     * resume against the same endTime.
     */
    public void stop(){
    	if (handler != null && ticker != null) {
			handler.removeCallbacks(ticker);
		}
    }
	/**
	 * Its Handler is created when init builds it, so onChange is delivered on the looper of the
	 * thread that constructed the view.
	 */
	private class SettingsObserver extends ContentObserver {

	        public SettingsObserver() {
	            super(new Handler());
	        }
	        @Override
	        public void onChange(boolean selfChange) {
	            updateTimeFormat();
	        }
	    }
}
