/*
 * Click handler that opens UserActivity, asking it to host the web fragment and passing the first
 * placard's URL with a fixed detail title.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.order.WebFragment;

class ActivityDetailClickListener implements View.OnClickListener {
    final PayActivity activity;

    ActivityDetailClickListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, UserActivity.class);
        Bundle bundle = new Bundle();
        // The placard is read from the application-wide entity at click time, so the value loaded
        // most recently is used.
        String url = OneBabyApplication.appEntity.getFirstPlacard().getUrl();
        bundle.putString(WebFragment.URL_KEY, url);
        bundle.putString(WebFragment.TITLE_KEY, " 活动详情");
        // The URL and title travel inside the nested bundle, not as top-level extras.
        intent.putExtra("fragment_name", "web_fragment");
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}
