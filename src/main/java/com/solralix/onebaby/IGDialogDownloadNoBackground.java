/*
 * Invisible host activity that only shows an update prompt for the VersionInfo passed in the
 * "version" extra. An optional update gets confirm and cancel buttons, a forced update only
 * confirm, and both dialogs are non-cancelable, so back cannot dismiss them. closeAllActivities
 * finishes this screen and sends a local broadcast so listening activities close too.
 */
package com.solralix.onebaby;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.entity.VersionInfo;

public class IGDialogDownloadNoBackground extends BaseActivity {

	public static final String FINISH_ALL_ACTION = "finish_all_activity_intent_filter";
	Button positiveButton, negativeButton;
	SharedPreferences preferences;
	String shareKey = "MY_SHARE";
	String orderContentKey = "ORDER_CONTENT";
	String orderContent = "";
	VersionInfo versionInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView tv = new TextView(this);
		// 0xFFFFFF has an alpha byte of zero, so this background is fully transparent.
		tv.setBackgroundColor(0xFFFFFF);
		setContentView(tv);

		// The extra is dereferenced below without a null check, so callers must always put a
		// VersionInfo under "version".
		versionInfo = (VersionInfo) getIntent().getSerializableExtra("version");

		orderContent = versionInfo.getUpdateNote();

		showUpdateDialog();
	}

	private void showUpdateDialog() {
		// Any update status other than the optional and forced constants shows no dialog, leaving
		// this empty activity open.
		if (versionInfo.getUpdateStatus() == VersionInfo.TYPE_OPTIONAL_UPDATE) {
			AlertDialog.Builder updateDialog = new AlertDialog.Builder(this).setTitle(
					getString(R.string.upVersion)).setMessage(
					versionInfo.getUpdateDesc()).setPositiveButton(
					getString(R.string.ok), new UpdateConfirmListener(IGDialogDownloadNoBackground.this))
					.setNegativeButton(getString(R.string.cancel),
					new FinishDialogListener(IGDialogDownloadNoBackground.this));

			updateDialog.setCancelable(false).create().show();
		} else if (versionInfo.getUpdateStatus() == VersionInfo.TYPE_FORCED_UPDATE) {
			AlertDialog.Builder updateDialog = new AlertDialog.Builder(this).setTitle(
					getString(R.string.upVersion)).setMessage(
					versionInfo.getUpdateDesc()).setPositiveButton(
					getString(R.string.ok), new ForceUpdateConfirmListener(IGDialogDownloadNoBackground.this));
			updateDialog.setCancelable(false).create().show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void closeAllActivities() {
		finish();
		// 通知其余Activity全部关闭
		Intent intent4close = new Intent(FINISH_ALL_ACTION);
		// A local broadcast reaches only receivers registered in this process for
		// FINISH_ALL_ACTION.
		android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent4close);
	}

}
