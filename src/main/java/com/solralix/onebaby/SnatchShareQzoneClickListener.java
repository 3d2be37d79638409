/*
 * On click, shares to Qzone through the activity, then calls doServerShare with SHARE_MEDIA.QZONE;
 * both run on every click.
 */
package com.solralix.onebaby;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SnatchShareQzoneClickListener implements View.OnClickListener {

	final SnatchShareActivity activity;

	SnatchShareQzoneClickListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareQzone();
		activity.doServerShare(SHARE_MEDIA.QZONE);
	}
}
