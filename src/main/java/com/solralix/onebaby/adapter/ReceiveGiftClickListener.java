/*
 * Asks, through an OK/Cancel dialog on the adapter's Activity, whether the item has arrived. It
 * keeps the adapter, order and row holder so that the dialog listener and the ReceiveGiftCallback
 * built from it can reach them.
 */
package com.solralix.onebaby.adapter;

import android.app.Activity;
import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.entity.Order;

class ReceiveGiftClickListener implements View.OnClickListener{
	final Order order;
	final OrderListAdapter.OrderViewHolder holder;
	final  OrderListAdapter adapter;
	ReceiveGiftClickListener(OrderListAdapter adapter, Order order, OrderListAdapter.OrderViewHolder holder) {
		this.adapter = adapter;
		this.order = order;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.createOkCancelDialog((Activity)adapter.context, OneBabyApplication.instance.getResources().getString(R.string.prompt), "您收到这个宝贝了吗?",
				new ReceiveGiftDialogListener(this)).show();
	}

	
}
