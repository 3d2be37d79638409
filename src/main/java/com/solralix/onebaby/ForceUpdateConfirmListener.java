/*
 * Dialog button handler that opens versionInfo.updateUrl with an ACTION_VIEW intent and then calls
 * closeAllActivities.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 强制更新：打开新版本的下载地址并关闭整个应用
 */
class ForceUpdateConfirmListener implements DialogInterface.OnClickListener {

	final IGDialogDownloadNoBackground activity;

	ForceUpdateConfirmListener(IGDialogDownloadNoBackground activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.versionInfo.updateUrl)));
		// Called after startActivity, so the intent is sent before the screens close.
		activity.closeAllActivities();
	}
}
