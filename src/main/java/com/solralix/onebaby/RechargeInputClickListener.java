/*
 * Runs when the amount field is tapped: it shows the cursor, switches the field to the red active
 * style, clears its hint and marks the custom value view selected in ReChargeActivity.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.EditText;

class RechargeInputClickListener implements View.OnClickListener {

    final ReChargeActivity activity;

    RechargeInputClickListener(ReChargeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((EditText) v).setCursorVisible(true);
        activity.amountInput.setBackgroundResource(R.drawable.red_line_white_content);
        activity.amountInput.setTextColor(OneBabyApplication.appResources
                .getColor(R.color.app_theme_red));
        // Blanking the hint leaves no placeholder behind the cursor once the field is active.
        activity.amountInput.setHint("");
        activity.selectValue(activity.customValueView, false);
    }
}
