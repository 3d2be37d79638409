/*
 * Installed on the nickname label by resetUserInfo while logged out; a tap asks LoginGate to
 * require login and passes no callback.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.common.LoginGate;

class NickLoginClickListener implements View.OnClickListener {

	private final UserInfoFragment owner;
	
	NickLoginClickListener(UserInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		LoginGate.requireLogin(this.owner.getActivity(),null);
	}
	
}
