/*
 * Login callback for the account detail entry: onLoggedIn reaches through the click listener's
 * package-visible owner field to the fragment and starts AccountDetialActivity from it.
 */
package com.solralix.onebaby.order;

import android.content.Intent;

import com.solralix.onebaby.AccountDetialActivity;
import com.solralix.onebaby.common.LoginGate.LoginCallback;

class AccountDetailLoginCallback implements LoginCallback {

	private final AccountDetailClickListener owner;
	
	AccountDetailLoginCallback(AccountDetailClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoggedIn() {
		Intent intent = new Intent(this.owner.owner.getActivity(), AccountDetialActivity.class);
		this.owner.owner.startActivity(intent);
	}
	
}
