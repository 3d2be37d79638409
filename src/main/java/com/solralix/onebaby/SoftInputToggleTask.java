/*
 * TimerTask that, when run, toggles the soft keyboard through LoginActivity's input method
 * service: it shows the keyboard if hidden and hides it if shown.
 */
package com.solralix.onebaby;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SoftInputToggleTask extends TimerTask {

	final LoginActivity activity;
	
	SoftInputToggleTask(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void run() {
		InputMethodManager inputMsgMgr = (InputMethodManager)activity  
        .getSystemService(Service.INPUT_METHOD_SERVICE);  
		inputMsgMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}

}
