/*
 * Dialog button handler that settles a WebView JavaScript alert by cancelling its JsResult. Each
 * JsResult must be confirmed or cancelled once for the page to continue, and this listener
 * supplies the cancel path.
 */
package com.solralix.onebaby.order;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertCancelListener implements DialogInterface.OnClickListener {
    final WebAlertChromeClient owner;
    final JsResult result;

    JsAlertCancelListener(WebAlertChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    /**
     * Cancelling releases the JavaScript alert too, so the page script can continue.
     */
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
