/*
 * Restyles ReChargeActivity's amount field after every edit. A non-empty amount gets the red frame
 * and red text and makes the custom value view the selection. An empty field goes back to gray,
 * and the plan text asks for an amount.
 */
package com.solralix.onebaby;

import android.text.Editable;
import android.text.TextWatcher;

class RechargeAmountWatcher implements TextWatcher {

    final ReChargeActivity activity;

    RechargeAmountWatcher(ReChargeActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit copies the current text into the hint, so clearing the field leaves an empty
        // hint.
        activity.amountInput.setHint(editable);
        if (editable != null && editable.length() > 0) {
            activity.amountInput.setBackgroundResource(R.drawable.red_line_white_content);
            activity.amountInput.setTextColor(OneBabyApplication.appResources
                    .getColor(R.color.app_theme_red));

            // False is passed here, whereas a tap on a preset ValueView passes true to the same
            // method.
            activity.selectValue(activity.customValueView, false);
        } else {
            activity.amountInput.setBackgroundResource(R.drawable.gray_line_white_content);
            activity.amountInput.setTextColor(OneBabyApplication.appResources
                    .getColor(R.color.app_gray_font));
            activity.givePlanText
                    .setText(OneBabyApplication.appResources.getString(R.string.please_input_cash));
        }
    }
}
