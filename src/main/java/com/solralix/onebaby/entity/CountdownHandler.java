/*
 * Runs many named countdowns on one Handler. schedule records each key's remaining milliseconds,
 * its CountdownView and its listener, and starts one background thread per new key. While running
 * holds, each thread sends a message carrying its key every 10 ms. handleMessage, on the handler's
 * looper, redraws that key's view and subtracts 10 ms per message. When a key reaches zero its
 * entries are removed, the view shows a waiting string at size 11, and its listener is called with
 * the key and the view.
 */
package com.solralix.onebaby.entity;

import android.os.Handler;
import android.os.Message;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.view.CountdownView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CountdownHandler extends Handler{
	
	/**
	 * Shared by every TickRunnable; once stop() clears it, nothing sets it back, so threads
	 * started later exit at once.
	 */
	private volatile boolean running=true;
	
	Map<String, Long> remainingTimes=new HashMap<String, Long>();
	Map<String, CountdownView> views=new HashMap<String, CountdownView>();
	Map<String, OnFinishListener> finishListeners=new HashMap<String, OnFinishListener>();
	Set<String> tickingKeys=new HashSet<String>();
	
	private OnFinishListener listener;
	
	
	public void schedule(CountdownView countdownView,String key,long remaining,OnFinishListener finishListener){
		System.out.println("加入倒计时集合，time:"+remaining);
		remainingTimes.put(key, remaining);
		views.put(key, countdownView);
		finishListeners.put(key, finishListener);
		// One thread per key, kept when the key is scheduled again. All threads end once stop()
		// clears running.
		if (tickingKeys.add(key)) {
			new Thread(new TickRunnable(key)).start();
		}
	}
	
	public void stop(){
		running=false;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (remainingTimes.size()==0) {
			return;
		}
		Long remainingValue=remainingTimes.get(String.valueOf(msg.obj));
		if (remainingValue==null) {
			// this key's countdown has already finished
			return;
		}
		long remaining=remainingValue;
		String key=String.valueOf(msg.obj);
		CountdownView cv=views.get(key);
		cv.getTime().setText(formatRemaining(remaining));
		
		if (remaining>0) {
			// Time left counts messages, not clock time: each message takes off exactly 10 ms
			// whatever the real delay was.
			remainingTimes.put(key, remaining-10);
		}else {
			// With the key removed, later messages from its still-running thread return at the
			// null check above.
			remainingTimes.remove(key);
			views.remove(key);
			cv.getTime().setTextSize(11);
			cv.getTime().setText(OneBabyApplication.appResources.getString(R.string.wait_sscai));
			
			if (finishListeners.get(key)!=null) {
				finishListeners.get(key).onFinish(String.valueOf(msg.obj), cv);
			}
			finishListeners.remove(key);
		}
		
		super.handleMessage(msg);
	}
	
	/**
	 * Hours are not wrapped and the last field is hundredths: 3,723,450 ms gives "01:02:03:45",
	 * and under an hour the result drops to "02:03:45".
	 */
	private String formatRemaining(long remaining){
	        
	        long milli = remaining % 1000 / 10;
	        long second = remaining / 1000;
	        long hour = second / 3600;
	        long minute = second / 60;
	        second = second % 60;
	        minute = minute % 60;
	        
			if (hour > 0) {
				return String.format("%02d:%02d:%02d:%02d",  hour,minute,second,milli);
			} else {
				return String.format("%02d:%02d:%02d", minute, second, milli);
			}

	    }
	 public class TickRunnable implements Runnable{

		 String key;
		 public TickRunnable(String key) {
			 this.key=key;
		}
		@Override
         public void run() {
			 while (running) {
				 try{
	                 Thread.sleep(10);
	                 Message msg=CountdownHandler.this.obtainMessage();
	                msg.obj=key;
	                CountdownHandler.this.sendMessage(msg);
	             }catch(InterruptedException e){
	                 e.printStackTrace();
	             }
			 }
             
         }
     }


    public interface OnFinishListener{
    	 void onFinish(String issueId,CountdownView countdownView);
    }
}
