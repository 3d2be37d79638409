/*
 * Handles the stock reply on the pay screen before an order is made. It stores the "stock" value
 * in stockCount and on the commodity, shows it, then compares it with the typed count. A count
 * within stock calls createOrder, a larger count opens a dialog offering the remaining stock, and
 * zero stock opens a dialog that leads to the commodity details. The StockOver and StockZero
 * listeners receive this callback and reach the activity through it.
 */
package com.solralix.onebaby;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.net.BaseObjectRequest;

class StockCheckCallback extends AjaxCallback<BaseObjectRequest> {
    final PayActivity activity;

    StockCheckCallback(PayActivity activity) {
        this.activity = activity;
    }

    public void callback(String url, BaseObjectRequest response, AjaxStatus error) {
        super.callback(url, response, error);
        // Any non-200 reply hides the progress dialog, shows a pay error toast and leaves stockCount
        // unchanged.
        if (response == null || response.getStatus() != 200) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // optInt gives 0 for a missing "stock" field, which sends the flow to the zero-stock
        // dialog.
        activity.stockCount = response.getAttachment().optInt("stock");
        activity.residueCount.setText(OneBabyApplication.appResources.getString(R.string.current_snatch_stock) + activity.stockCount + OneBabyApplication.appResources.getString(R.string.snatch_stock_unit));
        activity.commodity.setStock(activity.stockCount);
        if (activity.stockCount > 0) {
            // With stock left but an empty count field, it returns without a dialog, toast or
            // order.
            if (activity.currentCount.getText() != null && activity.currentCount.getText().toString().length() > 0) {
                int curCount = Integer.parseInt(activity.currentCount.getText().toString());
                if (curCount > 0) {
                    // Example: with stock 3, a count of 5 hides the progress dialog and offers the
                    // 3 left, while a count of 2 goes to createOrder.
                    if (curCount > activity.stockCount) {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        DialogUtils.createTwoButtonDialog(activity, OneBabyApplication.appResources.getString(R.string.prompt),OneBabyApplication.appResources.getString(R.string.snatch_issue_residue) + activity.stockCount + OneBabyApplication.appResources.getString(R.string.isjoin_snatch_pro),OneBabyApplication.appResources.getString(R.string.ok), OneBabyApplication.appResources.getString(R.string.cancel),new StockOverConfirmListener(this),new StockOverCancelListener(this)).show();
                    } else {
                        activity.createOrder();
                    }
                } else {
                    // A count of 0 or less only shows a toast; no order is made.
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.input_count), Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        // Reached only when stockCount is 0 or less. The confirm button leads to commodity details
        // and the cancel button hides the progress dialog.
        DialogUtils.createTwoButtonDialog(activity, OneBabyApplication.appResources.getString(R.string.prompt),OneBabyApplication.appResources.getString(R.string.residue_zero_pro), OneBabyApplication.appResources.getString(R.string.ok),OneBabyApplication.appResources.getString(R.string.cancel),  new StockZeroDetailListener(this), new StockZeroCancelListener(this)).show();
    }
}
