/*
 * Click handler on the pay-success screen. It opens home through openHomeWithFragment, passing the
 * screen's showFragmentSign.
 */
package com.solralix.onebaby;

import android.view.View;

class PaySuccessClickListener implements View.OnClickListener {
    final PaySuccessProActivity activity;

    PaySuccessClickListener(PaySuccessProActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.openHomeWithFragment(activity.showFragmentSign);
    }
}
