/*
 * Text watcher on the count field that refreshes the total and the balance option on each edit.
 * Empty text shows 0, and a count above stock shows a toast and clears the field. Otherwise the
 * total follows the count, and balance payment is enabled only when the balance covers it.
 */
package com.solralix.onebaby;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PayAmountTextWatcher implements  TextWatcher {
    final PayActivity activity;

    PayAmountTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty input shows a zero total. Balance payment stays usable whenever balance is
        // above zero.
        if (charSequence != null && charSequence.length() <= 0) {
            activity.showTotal(0);
            if (activity.balance > 0) {
                activity.yuEPay.setAlpha(1);
                activity.yuECheck.setClickable(true);
                activity.yuEPay.setClickable( true);
                return;
            }
            activity.yuEPay.setAlpha(0.5f);
            activity.yuECheck.setClickable(false);
            activity.yuEPay.setClickable(false);
        } else if (charSequence != null && charSequence.length() > 0) {
            int curCount = Integer.parseInt(charSequence.toString());
            if (curCount >= 0) {
                // Stock is checked before balance: with stock 10, typing 12 clears the field and
                // never reaches the balance check.
                if (curCount > activity.stockCount) {
                    Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.report_insufficient), Toast.LENGTH_SHORT).show();
                    activity.currentCount.setText("");
                    activity.showTotal(0);
                } else {
                    activity.showTotal(curCount);
                    // Unlike the empty branch, a failing balance here also unchecks yuECheck:
                    // balance 3 with count 4 greys out and unchecks it, while balance 4 enables
                    // it.
                    if (activity.balance <= 0 || activity.balance < curCount) {
                        activity.yuEPay.setAlpha(0.5f);
                        activity.yuECheck.setClickable(false);
                        activity.yuEPay.setClickable(false);
                        activity.yuECheck.setChecked(false);
                        return;
                    }
                    activity.yuEPay.setAlpha(1);
                    activity.yuECheck.setClickable(true);
                    activity.yuEPay.setClickable( true);
                }
            } else {
                // A negative count gives a toast and a zero total but leaves the field and the
                // balance option as they were.
                Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.count_greater_than), Toast.LENGTH_SHORT).show();
                activity.showTotal(0);
            }
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
