/*
 * Restyles an order row once receipt of a gift is confirmed, reaching the row's holder, order and
 * adapter through the dialog listener and the click listener that created it.
 */
package com.solralix.onebaby.adapter;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;

class ReceiveGiftCallback implements OrderListAdapter.ReceiveConfirmListener{
	final ReceiveGiftDialogListener dialogListener;
	ReceiveGiftCallback(ReceiveGiftDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void onReceiveConfirmed() {
		dialogListener.clickListener.holder.operation2.setVisibility(View.GONE);
		dialogListener.clickListener.holder.operation1.setText(OneBabyApplication.appResources.getString(R.string.has_get_gift));
		dialogListener.clickListener.holder.operation1.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_gray_font));
		dialogListener.clickListener.holder.operation1.setBackgroundResource(R.drawable.gray_line_white_content);
		// Clearing the listener stops a second confirmation from this row. The order's status is
		// then set to 180 and the adapter is told to redraw.
		dialogListener.clickListener.holder.operation1.setOnClickListener(null);
		dialogListener.clickListener.order.setStatus(180);
		dialogListener.clickListener.adapter.notifyDataSetChanged();

	}

}
