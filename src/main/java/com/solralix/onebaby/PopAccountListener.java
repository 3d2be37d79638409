/*
 * Click handler on the pop screen. It starts AccountDetialActivity and then finishes the pop
 * screen, so the pop screen is not left on the back stack.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

class PopAccountListener implements View.OnClickListener {
    final PopActivity activity;

    PopAccountListener(PopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, AccountDetialActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
