/*
 * Click handler for the add-address confirm action: it hides the keyboard from the action_view
 * field, then asks the fragment to submit.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.R;

class ConfirmClickListener implements View.OnClickListener{

	final AddAddressFragment fragment;
	ConfirmClickListener(AddAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard(fragment.viewFinder.id(R.id.action_view).getTextView());
		fragment.submit();
	}

}
