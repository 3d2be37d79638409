/*
 * Starts the app or closes it, chosen by the boolean QUIT_EXTRA. Without the flag, onCreate opens
 * SplashActivity, enables the push agent and, if a registration id exists, runs the application's
 * device registration task. With the flag, onStart finishes the activity straight away.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.service.PushNotice;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class QuitActivity extends BaseActivity {

	static final String QUIT_EXTRA = "quit";
    
	private PushNotice notice;
	private com.query.ViewFinder viewFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // 隐藏标题栏
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        viewFinder = new com.query.ViewFinder(this);
        Intent i = getIntent();
        // A missing flag reads as false, so a plain launch leads to the splash screen.
        boolean quit = i.getBooleanExtra(QUIT_EXTRA, false);
        
        if(i.getBooleanExtra("fromnotify", false)){
			// Present only on launches that came from a notification.
			notice = (PushNotice)i.getSerializableExtra("notice");
			switch(notice.type){
			}
		}
        
        
        if(!quit){
        	startActivity(new Intent(QuitActivity.this, SplashActivity.class));
        	PushAgent.getInstance(this).enable();
        	String deviceToken = UmengRegistrar.getRegistrationId(this);
			LogUtils.logInfo("quit", "device_token:" + deviceToken);
			// TextUtils.isEmpty is true for both null and "", so registration runs only when an id
			// was actually returned.
			if(!TextUtils.isEmpty(deviceToken)){
				new OneBabyApplication.RegisterDeviceTask().execute(null, null);
			}
        }
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.logDebug("crash", "QuitActivity.onStart");
		Intent i = getIntent();
		// The flag is read again here because onCreate keeps it only in a local variable.
		// Finishing in onStart closes the activity as soon as it becomes visible.
		boolean quit = i.getBooleanExtra(QUIT_EXTRA, false);
        if(quit){
        	finish();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
