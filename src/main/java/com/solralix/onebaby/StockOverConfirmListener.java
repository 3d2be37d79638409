/*
 * Confirm button of the over-stock dialog. It lowers the count to the remaining stock and
 * refreshes the total before calling submitPay, so the count is updated when payment starts.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;

class StockOverConfirmListener implements DialogInterface.OnClickListener {
    final StockCheckCallback stockCallback;

    StockOverConfirmListener(StockCheckCallback stockCallback) {
        this.stockCallback = stockCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        stockCallback.activity.currentCount.setText(String.valueOf(stockCallback.activity.stockCount));
        stockCallback.activity.showTotal(stockCallback.activity.stockCount);
        stockCallback.activity.submitPay();
    }
}
