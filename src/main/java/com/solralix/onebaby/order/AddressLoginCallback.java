/*
 * Login callback for the address list entry: onLoggedIn starts UserActivity with fragment_name
 * address_list_fragment through the owning listener's fragment, and FLAG_ACTIVITY_CLEAR_TOP closes
 * activities above an existing UserActivity instead of stacking another copy.
 */
package com.solralix.onebaby.order;

import android.content.Intent;

import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.common.LoginGate.LoginCallback;

class AddressLoginCallback implements LoginCallback {

	private final AddressListClickListener owner;
	
	AddressLoginCallback(AddressListClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoggedIn() {
		Intent intent = new Intent(this.owner.owner.getActivity(), UserActivity.class);
		intent.putExtra("fragment_name", "address_list_fragment");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.owner.owner.startActivity(intent);
	}
	
}
