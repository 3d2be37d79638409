/*
 * Receives the numbers request for SnatchNumActivity. On status 200, a non-empty response replaces
 * the activity's list and triggers a redraw. Otherwise it draws the failure text and shows a
 * failure toast.
 */
package com.solralix.onebaby;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.VoteNumberListResponse;

class SnatchNumResponseHandler extends AjaxCallback<VoteNumberListResponse> {

	final SnatchNumActivity activity;
	SnatchNumResponseHandler(SnatchNumActivity snatchNumActivity) {
		super();
		activity = snatchNumActivity;
	}

	@Override
	public void callback(String tag, VoteNumberListResponse listResponse, AjaxStatus status) {
		super.callback(tag, listResponse, status);
		if (listResponse != null && listResponse.getStatus() == 200) {
			// An empty 200 response keeps the earlier list. If that list is empty too, nothing is
			// redrawn.
			if (listResponse.getVoteNumbers().size() > 0) {
				if (activity.numbers.size() > 0) {
					activity.numbers.clear();
				}
				activity.numbers.addAll(listResponse.getVoteNumbers());
			}
			if(activity.numbers.size()>0)
				activity.showNumbers(listResponse.getStatus());
			
		}else {
			// A null response passes -1, which showNumbers treats as failure.
			activity.showNumbers(listResponse != null ? listResponse.getStatus() : -1);
 			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.santch_getsantch_num_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

}
