/*
 * OK button of the JavaScript alert dialog. Confirming the JsResult lets the page's alert call
 * return so its script continues.
 */
package com.solralix.onebaby.order;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
    final WebAlertChromeClient owner;
    final JsResult result;

    JsAlertConfirmListener(WebAlertChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
