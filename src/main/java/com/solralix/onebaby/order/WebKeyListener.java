/*
 * Key handler on the WebView that turns the back key into in-page history navigation.
 */
package com.solralix.onebaby.order;

import android.view.KeyEvent;
import android.view.View;

class WebKeyListener implements View.OnKeyListener {
    final WebFragment owner;

    WebKeyListener(WebFragment owner) {
        this.owner = owner;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Only a back press with history is consumed. Otherwise returning false lets the key
            // reach the activity as usual.
            if (owner.webView.canGoBack()) {
                owner.webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }

        return false;
    }
}
