package com.solralix.onebaby.order;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;

class WebAlertChromeClient extends WebChromeClient {
    final WebFragment owner;

    WebAlertChromeClient(WebFragment owner) {
        this.owner = owner;
    }

    /**
     * Replaces the default JavaScript alert with a non-cancelable dialog titled with the page
     * title. OK confirms the result and cancel cancels it. Returning true means this dialog
     * handles the JsResult.
     */
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(owner.getActivity());
        b.setTitle(view.getTitle());
        b.setMessage(message);
        b.setPositiveButton(OneBabyApplication.instance.getString(R.string.ok), new JsAlertConfirmListener(this, result));
        b.setNegativeButton(OneBabyApplication.instance.getString(R.string.cancel), new JsAlertCancelListener(this, result));
        b.setCancelable(false);
        b.create().show();
        return true;
    }
}
