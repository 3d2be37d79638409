/*
 * Back-button handler for OrderManagerFragment that starts HomeActivity in a new task and passes
 * on the fragment's showFragmentSign. initViews wires this listener only when that value is above
 * zero.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.HomeActivity;

class HomeNavigationClickListener implements View.OnClickListener{

	final OrderManagerFragment parent;
	HomeNavigationClickListener(OrderManagerFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.getActivity(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("show_fragment_sign", parent.showFragmentSign);
		parent.startActivity(intent);
	}

}
