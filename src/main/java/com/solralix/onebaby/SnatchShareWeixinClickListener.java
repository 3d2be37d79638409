/*
 * On click, shares to WeChat through the activity, then calls doServerShare with
 * SHARE_MEDIA.WEIXIN; both run on every click.
 */
package com.solralix.onebaby;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SnatchShareWeixinClickListener implements View.OnClickListener {

	final SnatchShareActivity activity;

	SnatchShareWeixinClickListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareWeixin();
		activity.doServerShare(SHARE_MEDIA.WEIXIN);
	}
}
