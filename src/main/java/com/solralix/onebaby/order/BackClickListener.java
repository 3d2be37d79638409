/*
 * Click handler that returns to HomeActivity and forwards the fragment's showFragmentSign value;
 * it does nothing once the fragment has no activity.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.HomeActivity;

class BackClickListener implements View.OnClickListener{

	final OrderConfirmFragment fragment;
	BackClickListener(OrderConfirmFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
        	Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("show_fragment_sign", fragment.showFragmentSign);
			fragment.startActivity(intent);
		}
	}

}
