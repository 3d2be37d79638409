/*
 * On click, shares to the WeChat circle through the activity, then calls doServerShare with
 * SHARE_MEDIA.WEIXIN_CIRCLE; both run on every click.
 */
package com.solralix.onebaby;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SnatchShareWeixinCircleClickListener implements View.OnClickListener {

	final SnatchShareActivity activity;

	SnatchShareWeixinCircleClickListener(SnatchShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareWeixinCircle();
		activity.doServerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
