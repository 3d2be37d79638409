package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.R;

class ConfirmClickListener implements View.OnClickListener{

	final AddAddressFragment dialog;
	ConfirmClickListener(AddAddressFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.hideKeyboard(((com.query.ViewFinder) dialog.viewHolder.id(R.id.action_view)).getTextView());
		dialog.submit();
	}

}
