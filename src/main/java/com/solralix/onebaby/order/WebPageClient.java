/*
 * Keeps every link inside the WebView and shows the fragment's progress bar from the start of each
 * page load until it finishes.
 */
package com.solralix.onebaby.order;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebFragment owner;

    WebPageClient(WebFragment owner) {
        this.owner = owner;
    }

    /**
     * Loading the URL here and returning true keeps navigation in this WebView instead of handing
     * it to another app.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        //开始进度

        owner.progressBar.setVisibility(View.VISIBLE);
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.progressBar.setVisibility(View.GONE);
        //完成进度

    }

}
