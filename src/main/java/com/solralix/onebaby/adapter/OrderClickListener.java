/*
 * Opens UserActivity on the order commodity fragment for the tapped order, passing the order id as
 * a string and the adapter's tab type inside a bundle stored under the extra "bundle".
 */
package com.solralix.onebaby.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.entity.Order;

class OrderClickListener implements View.OnClickListener{
	final Order order;
	final  OrderListAdapter adapter;
	
	OrderClickListener(OrderListAdapter adapter,Order order){
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", String.valueOf(order.getOrderId()));
		intent.putExtra("fragment_name", "order_commodity_fragment");
		// tabType is read when the row is tapped, not when the listener was created.
		bundle.putInt("show_fragment_sign", adapter.tabType);
		intent.putExtra("bundle", bundle);
		adapter.context.startActivity(intent);
	}
	
	

}
