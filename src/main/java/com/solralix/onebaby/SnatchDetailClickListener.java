/*
 * Routes taps on the issue detail screen by view id. The buy button and the commodity area act
 * only while canContinue is set. An ongoing issue goes to PayActivity and any other status goes to
 * CommodityDetailActivity, each carrying the issue and a fragment sign. The lucky-number view
 * opens the number dialog and the action view opens the rule page for the issue.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.entity.LotteryIssue;

class SnatchDetailClickListener implements View.OnClickListener {
    final SnatchDetialActivity activity;

    SnatchDetailClickListener(SnatchDetialActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_new_snatch:
                // SnatchDetailStatusCallback clears canContinue on a sold-out reply, and from then
                // on this tap does nothing.
                if (activity.canContinue) {
                    AnalyticsUtil.logEvent("Add_buy");
                    if(activity.snatchInfo.getStatus()==LotteryIssue.STATUS_ONGOING){

                        Intent intent = new Intent(activity, PayActivity.class);

                        // A sign of zero or less is replaced by HomeActivity.REQUEST_ONEBABY, so
                        // the extra is always present.
                        if (activity.showFragmentSign > 0) {
                            intent.putExtra("show_fragment_sign", activity.showFragmentSign);
                        }else {
                            intent.putExtra("show_fragment_sign", HomeActivity.REQUEST_ONEBABY);
                        }
                        intent.putExtra(PayActivity.SNATCH_COMMODITY_KEY, activity.snatchInfo);
                        activity.startActivity(intent);
                    }else{
                        // Any status other than ongoing opens the commodity detail instead of
                        // payment.
                        Intent intent = new Intent(activity, CommodityDetailActivity.class);
                        intent.putExtra("snatch", activity.snatchInfo);
                        if (activity.showFragmentSign > 0) {
                            intent.putExtra("show_fragment_sign", activity.showFragmentSign);
                        }else {
                            intent.putExtra("show_fragment_sign", HomeActivity.REQUEST_ONEBABY);
                        }
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.my_snatch_num:
                AnalyticsUtil.logEvent("Baby_result_detail");
                activity.showLuckNumDialog();
                break;
            case R.id.commodity_rootview:
                // The same canContinue guard applies here, so a sold-out item also stops this tap.
                if (activity.canContinue) {
                    Intent intent = new Intent(activity, CommodityDetailActivity.class);
                    intent.putExtra("snatch", activity.snatchInfo);
                    if (activity.showFragmentSign > 0) {
                        intent.putExtra("show_fragment_sign", activity.showFragmentSign);
                    }else {
                        intent.putExtra("show_fragment_sign", HomeActivity.REQUEST_ONEBABY);
                    }
                    activity.startActivity(intent);
                }
                break;
            case R.id.action_view:
                AnalyticsUtil.logEvent("Baby_result_detail");
                // This branch and the lucky-number view both log Baby_result_detail, so analytics
                // cannot tell the two taps apart.
                activity.openRuleWeb(activity.snatchInfo.getIssueId());
                break;
            default:
                break;
        }
    }
}
