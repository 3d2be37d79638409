/*
 * Opens the rules page when the action view in the title bar is tapped. It first logs an analytics
 * event, then starts UserActivity with a bundle that names the web fragment and carries the page
 * address and title.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.base.AnalyticsUtil;

class RuleClickListener implements View.OnClickListener {
    final CommodityListFragment fragment;

    RuleClickListener(CommodityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.logEvent("Rule_detail");
        // The fragment's activity both builds and starts the intent.
        Intent intent = new Intent(fragment.getActivity(), UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebExtraKeys.URL_KEY, "http://www.shopapp.example/regular.html");
        bundle.putString(WebExtraKeys.TITLE_KEY, OneBabyApplication.appResources.getString(R.string.snatch_rule));
        intent.putExtra("fragment_name", "web_fragment");
        intent.putExtra("bundle", bundle);
        fragment.getActivity().startActivity(intent);
    }
}
