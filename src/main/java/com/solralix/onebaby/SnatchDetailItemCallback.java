/*
 * Listener given to SnatchUserAdapter so that taps on a participant's LuckyRecord reach
 * SnatchDetialActivity; it inspects the record's vote numbers.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.adapter.SnatchUserAdapter;
import com.solralix.onebaby.entity.LuckyRecord;

class SnatchDetailItemCallback implements SnatchUserAdapter.OnUserClickListener {

    final SnatchDetialActivity activity;
    SnatchDetailItemCallback(SnatchDetialActivity activity){
        this.activity =activity;
    }

    @Override
    public void onUserClick(LuckyRecord record) {
        if (record.getVoteNumbers() != null && record.getVoteNumbers().size() > 0) {
        }
    }
}
