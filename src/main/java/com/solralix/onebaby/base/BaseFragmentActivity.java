/*
 * FragmentActivity counterpart of BaseActivity: it registers a FinishReceiver for
 * FINISH_ALL_ACTION on create and unregisters it on destroy, so the same broadcast finishes it
 * too.
 */
package com.solralix.onebaby.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.solralix.onebaby.IGDialogDownloadNoBackground;

/**
 * FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	private FinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver = new FinishReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(IGDialogDownloadNoBackground.FINISH_ALL_ACTION));
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the receiver from outliving the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
