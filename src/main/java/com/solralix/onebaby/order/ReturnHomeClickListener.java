/*
 * Sends the user from AddAddressFragment back to HomeActivity, passing that fragment's
 * showFragmentSign along. The null check skips the click when the fragment is no longer attached,
 * since the intent needs its activity as context.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.HomeActivity;

class ReturnHomeClickListener implements View.OnClickListener {
	
	private final AddAddressFragment owner;
	
	ReturnHomeClickListener(AddAddressFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.getActivity() != null) {
			Intent intent = new Intent(this.owner.getActivity(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("show_fragment_sign", this.owner.showFragmentSign);
			this.owner.startActivity(intent);
		}
	}
	
}
