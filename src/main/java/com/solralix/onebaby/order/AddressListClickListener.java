/*
 * A click asks LoginGate to require login from the owner's activity and hands it an
 * AddressLoginCallback that wraps this listener.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.common.LoginGate;

class AddressListClickListener implements View.OnClickListener {
	
	final UserInfoFragment owner;
	
	AddressListClickListener(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LoginGate.requireLogin(this.owner.getActivity(), new AddressLoginCallback(this));
	}
	
}
