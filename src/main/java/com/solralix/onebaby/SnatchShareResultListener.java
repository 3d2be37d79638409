/*
 * Finishes SnatchShareActivity when a share completes, whatever the platform or error code;
 * onStart does nothing, so the activity stays open until completion.
 */
package com.solralix.onebaby;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SnatchShareResultListener implements SocializeListeners.SnsPostListener {

	final SnatchShareActivity activity;

	SnatchShareResultListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		activity.finish();
	}

}
