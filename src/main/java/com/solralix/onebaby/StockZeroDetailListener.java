/*
 * Confirm button of the zero-stock dialog. It opens CommodityDetailActivity with the pay screen's
 * commodity under the "snatch" extra, the same key CommodityDetailClickListener uses.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;
import android.content.Intent;

class StockZeroDetailListener implements DialogInterface.OnClickListener {
    final StockCheckCallback stockCallback;

    StockZeroDetailListener(StockCheckCallback stockCallback) {
        this.stockCallback = stockCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(stockCallback.activity, CommodityDetailActivity.class);
        intent.putExtra("snatch", stockCallback.activity.commodity);
        stockCallback.activity.startActivity(intent);
    }
}
