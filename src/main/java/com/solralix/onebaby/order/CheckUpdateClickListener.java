/*
 * Opens the download dialog activity when the cached OneBabyApplication.versionInfo reports an
 * optional or forced update, and passes that info as the "version" extra. Otherwise a toast says
 * the app is already the newest.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.IGDialogDownloadNoBackground;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.VersionInfo;

class CheckUpdateClickListener implements View.OnClickListener {
	final AboutFragment owner;

	CheckUpdateClickListener(AboutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// With no cached version info the tap does nothing, not even the toast. No new version
		// check is made here.
		if (OneBabyApplication.versionInfo != null) {
			if (OneBabyApplication.versionInfo.getUpdateStatus() == VersionInfo.TYPE_OPTIONAL_UPDATE
					|| OneBabyApplication.versionInfo.getUpdateStatus() == VersionInfo.TYPE_FORCED_UPDATE) {
				Intent intent = new Intent(owner.getActivity(), IGDialogDownloadNoBackground.class);
				intent.putExtra("version", OneBabyApplication.versionInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				owner.startActivity(intent);
			} else {
				Toast.makeText(OneBabyApplication.instance,
						OneBabyApplication.appResources.getString(R.string.already_newest),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
