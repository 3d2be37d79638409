/*
 * When the delete prompt is answered, reaches the fragment through the long-click listener and its
 * adapter, and deletes the address at the position stored when the prompt opened.
 */
package com.solralix.onebaby.order;

import android.content.DialogInterface;

class DeleteAddressConfirmListener implements DialogInterface.OnClickListener {
	final AddressLongClickListener owner;
	final int position;

	DeleteAddressConfirmListener(AddressLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.owner.deleteAddress(position);
	}
}
