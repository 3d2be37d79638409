package com.solralix.onebaby;

import android.widget.Toast;

import com.a.b.c;
import com.a.b.d;
import com.solralix.onebaby.net.response.VoteNumberListResponse;

/**
 * Replaces the shown lucky numbers with the fetched ones.
 */
class SnatchNumCallback extends c<VoteNumberListResponse> {

    final SnatchDetialActivity activity;
    SnatchNumCallback(SnatchDetialActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(String tag, VoteNumberListResponse response, d error) {
        super.a(tag, response, error);
        if (response != null && response.getStatus() == 200) {
            // An empty list keeps the old numbers and shows no toast.
            if (response.getVoteNumbers().size() > 0) {
                if (activity.luckyNumbers.size() > 0) {
                    activity.luckyNumbers.clear();
                }
                activity.luckyNumbers.addAll(response.getVoteNumbers());
                if (activity.luckNumAdapter != null) {
                    activity.luckNumAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Null or non-200 replies only show a toast.
            Toast.makeText(OneBabyApplication.instance,
                    OneBabyApplication.appResources.getString(R.string.santch_getsantch_num_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
