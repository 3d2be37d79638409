/*
 * Fills SnatchDetialActivity's lucky-number list from a 200 reply, replacing the old numbers and
 * refreshing the adapter when it exists. A null or failed reply shows a failure toast.
 */
package com.solralix.onebaby;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.VoteNumberListResponse;

class SnatchNumCallback extends AjaxCallback<VoteNumberListResponse> {

    final SnatchDetialActivity activity;
    SnatchNumCallback(SnatchDetialActivity activity){
        this.activity = activity;
    }

    @Override
    public void callback(String tag, VoteNumberListResponse response, AjaxStatus error) {
        super.callback(tag, response, error);
        if (response != null && response.getStatus() == 200) {
            // An empty number list leaves the old numbers and the adapter untouched, and no toast
            // is shown.
            if (response.getVoteNumbers().size() > 0) {
                // Clearing before addAll makes each reply replace the list rather than extend it;
                // for example, 3 old and 5 new numbers leave 5.
                if (activity.luckyNumbers.size() > 0) {
                    activity.luckyNumbers.clear();
                }
                activity.luckyNumbers.addAll(response.getVoteNumbers());
                if (activity.luckNumAdapter != null) {
                    activity.luckNumAdapter.notifyDataSetChanged();
                }
            }
        } else {
            Toast.makeText(OneBabyApplication.instance,
                    OneBabyApplication.appResources.getString(R.string.santch_getsantch_num_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
