/*
 * Dialog button handler that opens CommodityDetailActivity for the pay screen's current commodity,
 * passed under the "snatch" extra; the button index is ignored.
 */
package com.solralix.onebaby;

import android.content.DialogInterface;
import android.content.Intent;

class CommodityDetailClickListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    CommodityDetailClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, CommodityDetailActivity.class);
        intent.putExtra("snatch", activity.commodity);
        activity.startActivity(intent);
    }
}
