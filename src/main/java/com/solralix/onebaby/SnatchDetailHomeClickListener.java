/*
 * Returns from the issue detail screen to HomeActivity and passes on the screen's fragment sign.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

class SnatchDetailHomeClickListener implements View.OnClickListener {

    final SnatchDetialActivity activity;

    SnatchDetailHomeClickListener(SnatchDetialActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity,
                HomeActivity.class);
        // The detail activity is not finished here, so it remains in the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_fragment_sign", activity.showFragmentSign);
        activity.startActivity(intent);
    }
}
