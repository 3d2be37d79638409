/*
 * Click handler that closes the pop screen by finishing its activity, with no other action.
 */
package com.solralix.onebaby;

import android.view.View;

class PopCloseListener implements View.OnClickListener {
    final PopActivity activity;

    PopCloseListener(PopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
