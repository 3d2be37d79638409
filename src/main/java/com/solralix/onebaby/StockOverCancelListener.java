/*
 * Cancel button of the over-stock dialog. It hides the progress dialog and, without paying, lowers
 * the typed count and the total to the smaller of 5 and the remaining stock.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

class StockOverCancelListener implements DialogInterface.OnClickListener {
    final StockCheckCallback stockCallback;

    StockOverCancelListener(StockCheckCallback stockCallback) {
        this.stockCallback = stockCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (stockCallback.activity.progressDialog != null && stockCallback.activity.progressDialog.isShowing()) {
            stockCallback.activity.progressDialog.dismiss();
        }
        // Example: stock 8 sets the count to 5, and stock 3 sets it to 3.
        if (stockCallback.activity.stockCount >= 5) {
            stockCallback.activity.currentCount.setText("5");
            stockCallback.activity.showTotal(5);
            return;
        }
        stockCallback.activity.currentCount.setText(String.valueOf(stockCallback.activity.stockCount));
        stockCallback.activity.showTotal(stockCallback.activity.stockCount);
    }
}
