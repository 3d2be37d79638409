package com.solralix.onebaby;

import android.view.View;

class SnatchLuckerRetryClickListener implements View.OnClickListener {
    final SnatchLuckerListActivity activity;
    SnatchLuckerRetryClickListener(SnatchLuckerListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Goes home with this screen's showFragmentSign.
        activity.openHomeWithFragment(activity.showFragmentSign);
    }
}
