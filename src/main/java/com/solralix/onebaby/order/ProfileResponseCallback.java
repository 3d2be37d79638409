/*
 * Handles the profile request sent by loadUserInfo: a response with status 200 is bound into the
 * fragment's views, and when the request was made with startRecharge the recharge screen is opened
 * right after binding.
 */
package com.solralix.onebaby.order;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.ReChargeActivity;
import com.solralix.onebaby.net.response.ProfileResponse;

class ProfileResponseCallback extends AjaxCallback<ProfileResponse> {

	private final UserInfoFragment owner;
	private final boolean startRecharge;
	
	ProfileResponseCallback(UserInfoFragment owner, boolean startRecharge) {
		this.owner = owner;
		this.startRecharge = startRecharge;
	}
	
	@Override
	public void callback(String url, ProfileResponse response, AjaxStatus status) {
		super.callback(url, response, status);
		
		if (response != null && response.getStatus() == 200) {
			this.owner.bindUserInfo(response.getProfile());
			
			if (this.startRecharge) {
				Intent intent = new Intent(owner.getActivity(), ReChargeActivity.class);
				this.owner.startActivity(intent);
			}
		}
		
		// Runs whatever the outcome, so a pull-to-refresh started by UserInfoRefreshHandler always
		// stops, even on a null or non-200 response.
		this.owner.refreshLayout.refreshComplete();
	}
	
}
