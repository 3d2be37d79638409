/*
 * Cancel button of the zero-stock dialog from StockCheckCallback. It only hides the pay screen's
 * progress dialog if it is showing, and leaves the pay screen open.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

class StockZeroCancelListener implements DialogInterface.OnClickListener {
    final StockCheckCallback stockCallback;

    StockZeroCancelListener(StockCheckCallback stockCallback) {
        this.stockCallback = stockCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (stockCallback.activity.progressDialog != null && stockCallback.activity.progressDialog.isShowing()) {
            stockCallback.activity.progressDialog.dismiss();
        }
    }
}
