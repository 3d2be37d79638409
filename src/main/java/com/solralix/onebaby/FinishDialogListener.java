/*
 * Dialog button handler that closes the IGDialogDownloadNoBackground screen, ignoring which dialog
 * or button fired it.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

/**
 * 取消更新：关闭对话框界面
 */
class FinishDialogListener implements DialogInterface.OnClickListener {

	final IGDialogDownloadNoBackground activity;

	FinishDialogListener(IGDialogDownloadNoBackground activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
