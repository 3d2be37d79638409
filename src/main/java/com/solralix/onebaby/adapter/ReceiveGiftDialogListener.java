/*
 * Turns a dialog button press into adapter.confirmReceipt for the captured order, with a
 * ReceiveGiftCallback to restyle the row. The which argument is not read.
 */
package com.solralix.onebaby.adapter;

import android.content.DialogInterface;

class ReceiveGiftDialogListener implements DialogInterface.OnClickListener{
	final ReceiveGiftClickListener clickListener;
	ReceiveGiftDialogListener(ReceiveGiftClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.adapter.confirmReceipt(clickListener.order,new ReceiveGiftCallback(this));
	}

}
