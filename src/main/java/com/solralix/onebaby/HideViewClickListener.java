/*
 * Click handler that hides the pay screen's banner with GONE, so it also gives up its layout
 * space.
 */
package com.solralix.onebaby;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final PayActivity activity;

    HideViewClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.banner.setVisibility(View.GONE);
    }
}
