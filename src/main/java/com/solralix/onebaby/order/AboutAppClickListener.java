/*
 * Opens UserActivity when the about entry is tapped, passing a fragment_name extra of
 * about_app_fragment; the owning fragment supplies the context and starts the activity.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.UserActivity;

class AboutAppClickListener implements View.OnClickListener {
	
	private final UserInfoFragment owner;
	
	AboutAppClickListener(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.owner.getActivity(), UserActivity.class);
		intent.putExtra("fragment_name", "about_app_fragment");
		this.owner.startActivity(intent);
	}

}
