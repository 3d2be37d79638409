// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. No share
// platform can be reached here: a post sends nothing, and the listener gets its result at once,
// with NOT_SENT as the code.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	/** The result code of every post: nothing was sent. */
	public static final int NOT_SENT = -1;

	private final SocializeEntity entity = new SocializeEntity();
	private String shareContent;

	public void setShareContent(String content) {
		shareContent = content;
	}

	/**
	 * Umeng's service posts through the platform and reports 200 to the listener on success.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		System.out.println("share stand-in: not sent to " + platform + ": " + shareContent);
		listener.onStart();
		listener.onComplete(platform, NOT_SENT, entity);
	}
}
