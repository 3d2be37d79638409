package com.solralix.onebaby.adapter;

import android.content.DialogInterface;

class ReceiveGiftDialogListener implements DialogInterface.OnClickListener{
	final ReceiveGiftClickListener outer;
	ReceiveGiftDialogListener(ReceiveGiftClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.adapter.confirmReceipt(outer.order,new ReceiveGiftCallback(this));
	}

}
