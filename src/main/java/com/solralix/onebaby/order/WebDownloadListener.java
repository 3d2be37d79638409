/*
 * Sends any download the WebView starts to an ACTION_VIEW intent for its URL, ignoring the user
 * agent, disposition, MIME type and length.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统浏览器
 */
class WebDownloadListener implements DownloadListener {
	final WebFragment owner;

	WebDownloadListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// If no installed app handles the URL, startActivity throws ActivityNotFoundException,
		// which is not caught here.
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
