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
		dialog.hideKeyboard(((com.a.a_2) dialog.viewHolder.d(R.id.action_view)).l());
		dialog.submit();
	}

}
