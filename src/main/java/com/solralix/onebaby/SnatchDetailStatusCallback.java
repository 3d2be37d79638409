/*
 * Sets the action button from the server's answer about the next issue. 401 shows add-to-snatch
 * and 402 shows the new issue number from the attachment's issue field. 403 marks the item sold
 * out, sets stock to 0 and clears canContinue. After any reply, other statuses included, the
 * button's enabled state follows canContinue. With no reply, the button shows the current issue
 * number plus one.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.common.CommonUtils;

class SnatchDetailStatusCallback extends AjaxCallback<BaseObjectRequest> {
    final SnatchDetialActivity activity;
    SnatchDetailStatusCallback(SnatchDetialActivity activity){
        this.activity = activity;
    }
    @Override
    public void callback(String tag, BaseObjectRequest response, AjaxStatus error) {
        super.callback(tag, response, error);
        if (response != null) {
            switch (response.getStatus()) {
                case 401:
                    //没有新一期
                    activity.actionButton.setText("");
                    activity.actionButton.setText(OneBabyApplication.appResources.getString(R.string.add_to_snatch));
                    break;
                case 402:
                    //有新一期
                    String newSnatchPeriods = CommonUtils.formatNumber(response.getAttachment().optInt("issue"));
                    activity.actionButton.setText("");
                    activity.actionButton.setText(OneBabyApplication.appResources.getString(R.string.new_periods)
                            + newSnatchPeriods
                            + OneBabyApplication.appResources.getString(R.string.snatch_periods)
                            + OneBabyApplication.appResources.getString(R.string.snatch_periods_proceed));
                    break;
                case 403:
                    //卖完了
                    activity.actionButton.setText("");
                    activity.actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
                    activity.snatchInfo.setStock(0);
                    // Clearing canContinue makes the call below disable the button, and it also
                    // blocks the buy and commodity taps in SnatchDetailClickListener.
                    activity.canContinue =false;
                    break;
                default:
                    break;
            }
            activity.setActionButtonEnabled(activity.canContinue);
        } else {
            // For example, issue number "105" labels the button as issue 106, formatted by
            // CommonUtils.formatNumber. A non-numeric issue number throws NumberFormatException.
            String snatchPeriods = CommonUtils.formatNumber(Integer
                    .parseInt(activity.snatchInfo.getIssueNumber()) + 1);
            // This path leaves the button's enabled state untouched.
            activity.actionButton.setText(
                    OneBabyApplication.appResources.getString(R.string.new_periods)
                            + snatchPeriods
                            + OneBabyApplication.appResources.getString(R.string.snatch_periods)
                            + OneBabyApplication.appResources.getString(R.string.snatch_periods_proceed));
        }
    }


}
