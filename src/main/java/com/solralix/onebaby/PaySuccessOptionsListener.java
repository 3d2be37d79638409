/*
 * Click handler for the pay-success screen's option buttons, told apart by view id. It opens the
 * snatch progress detail, returns to the home commodity list, or toggles the expanded list of luck
 * numbers.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

class PaySuccessOptionsListener implements View.OnClickListener {
    final PaySuccessProActivity activity;

    PaySuccessOptionsListener(PaySuccessProActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkProgerss:
                Intent intent = new Intent(activity, SnatchDetialActivity.class);
                intent.putExtra("request_type", SnatchDetialActivity.TYPE_COMMODITY);
                // The issue id is sent as a string, and this screen is finished after the detail
                // screen starts.
                intent.putExtra("commodity_request_id", String.valueOf(activity.commodity.getIssueId()));
                intent.putExtra("santch_issue", activity.commodity.getIssueNumber());
                intent.putExtra("show_fragment_sign", activity.showFragmentSign);
                activity.startActivity(intent);
                activity.finish();
                break;
            case R.id.connectionSnatch:
                Intent homeIntent = new Intent(activity, HomeActivity.class);
                // NEW_TASK is set and this screen is not finished, unlike the progress option.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.putExtra("show_fragment_sign", HomeActivity.REQUEST_COMMODITY);
                activity.startActivity(homeIntent);
                break;
            case R.id.luck_num_spread:
                // The flag is flipped even when the list is empty, so a later render uses the new
                // state; the render runs only when numbers exist.
                activity.expanded = !activity.expanded;
                if (activity.snatchNumList.size() > 0) {
                    activity.renderLuckNums();
                }
                break;
            default:
        }
    }
}
