/*
 * Handles a tap on an order's logistics control. It shows a prompt dialog with the express
 * company, looked up by the order's express type in AppConfigRequest.expressTypes, and the
 * tracking number, then copies that number to the clipboard and confirms with a toast.
 */
package com.solralix.onebaby.adapter;

import android.app.Activity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.net.response.AppConfigRequest;

class LogisticsCopyClickListener implements View.OnClickListener{
	final Order order;
	final OrderListAdapter adapter;
	
	LogisticsCopyClickListener(OrderListAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// A null order ends the tap before any dialog or clipboard work.
		if(null == order)return;
		// The adapter's context is cast to Activity, so the list must be built with an Activity
		// context.
		DialogUtils.showErrorDialog((Activity)adapter.context, OneBabyApplication.instance.getResources().getString(R.string.prompt),  OneBabyApplication.appResources.getString(R.string.logistics_type)+AppConfigRequest.expressTypes.get(order.getExpressType())+"\n"+OneBabyApplication.appResources.getString(R.string.logistics_id)+order.getExpressNum()); 
		ClipboardManager clipboard = (ClipboardManager) OneBabyApplication.instance.getSystemService(OneBabyApplication.instance.CLIPBOARD_SERVICE);
		clipboard.setText(order.getExpressNum());
		Toast.makeText(OneBabyApplication.instance, "物流编号已复制到剪贴板", Toast.LENGTH_LONG).show();
	}

}
