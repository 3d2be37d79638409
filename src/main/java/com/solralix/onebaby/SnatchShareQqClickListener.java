/*
 * On click, shares to QQ through the activity, then calls doServerShare with SHARE_MEDIA.QQ; both
 * run on every click.
 */
package com.solralix.onebaby;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SnatchShareQqClickListener implements View.OnClickListener {

	final SnatchShareActivity activity;

	SnatchShareQqClickListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareQq();
		activity.doServerShare(SHARE_MEDIA.QQ);
	}
}
