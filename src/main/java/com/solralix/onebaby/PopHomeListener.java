/*
 * Click handler that leaves the pop screen for home, asking openHomeWithFragment for the commodity
 * fragment sign.
 */
package com.solralix.onebaby;

import android.view.View;

class PopHomeListener implements View.OnClickListener {
    final PopActivity activity;

    PopHomeListener(PopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.openHomeWithFragment(HomeActivity.REQUEST_COMMODITY);
    }
}
