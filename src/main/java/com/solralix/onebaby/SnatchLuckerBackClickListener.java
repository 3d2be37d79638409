/*
 * Back click on the lucker list screen, handed to the activity's openHomeWithFragment.
 */
package com.solralix.onebaby;

import android.view.View;

class SnatchLuckerBackClickListener implements View.OnClickListener {
    final SnatchLuckerListActivity activity;
    SnatchLuckerBackClickListener(SnatchLuckerListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Goes home with this screen's showFragmentSign.
        activity.openHomeWithFragment(activity.showFragmentSign);
    }
}
