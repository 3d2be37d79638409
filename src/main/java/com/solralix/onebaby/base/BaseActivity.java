/*
 * Base for activities that must close together: onCreate registers a FinishReceiver for
 * FINISH_ALL_ACTION on the local broadcast manager and onDestroy unregisters it.
 * openHomeWithFragment returns to HomeActivity with a fragment to show.
 */
package com.solralix.onebaby.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.IGDialogDownloadNoBackground;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {

	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver = new FinishReceiver(this);
		// Subclasses must call super.onCreate so the receiver exists when onDestroy unregisters
		// it.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(IGDialogDownloadNoBackground.FINISH_ALL_ACTION));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	/**
	 * 回到首页并显示指定的fragment
	 */
	public void openHomeWithFragment(int fragmentSign) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra(HomeActivity.EXTRA_SHOW_FRAGMENT, fragmentSign);
		// CLEAR_TOP removes activities above an existing HomeActivity and SINGLE_TOP delivers the
		// intent to it instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
