/*
 * Fills SnatchRuleActivity's luckNumbers from the vote-number reply and shows them. A 200 reply
 * with numbers replaces the list; the section and expand toggle are then shown or hidden by the
 * list size, and showLuckNumbers gets 200. A failed reply keeps the section visible and shows a
 * toast.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.VoteNumberListResponse;

class SnatchRuleNumCallback extends AjaxCallback<VoteNumberListResponse> {

	final SnatchRuleActivity activity;

	SnatchRuleNumCallback(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String tag, VoteNumberListResponse response,
			AjaxStatus error) {
		super.callback(tag, response, error);

		if (response != null && response.getStatus() == 200) {
			// An empty 200 reply keeps the numbers already held, so those are shown again.
			if (response.getVoteNumbers().size() > 0) {
				if (activity.luckNumbers.size() > 0) {
					activity.luckNumbers.clear();
				}
				activity.luckNumbers.addAll(response.getVoteNumbers());
			}
			
			if(activity.luckNumbers.size() > 0){
				activity.setMyLuckNumVisibility(View.VISIBLE);
				// the expand toggle is only needed for more than 12 numbers
				if (activity.luckNumbers.size() > 12) {
					// With 12 numbers the toggle stays hidden; with 13 it shows.
					activity.luckNumSpread.setVisibility(View.VISIBLE);
				} else {
					activity.luckNumSpread.setVisibility(View.GONE);
				}
				
				activity.showLuckNumbers(200);
			}else{
				activity.setMyLuckNumVisibility(View.GONE);
				activity.luckNumSpread.setVisibility(View.GONE);
			}
			
		} else {
			// On failure the section stays visible and the server status (-1 without a reply) is
			// passed on to showLuckNumbers.
			activity.setMyLuckNumVisibility(View.VISIBLE);
			activity.showLuckNumbers(response != null ? response.getStatus() : -1);
			
			Toast.makeText(
					OneBabyApplication.instance,
					OneBabyApplication.appResources
							.getString(R.string.santch_getsantch_num_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
