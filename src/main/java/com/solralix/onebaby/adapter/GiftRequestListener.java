package com.solralix.onebaby.adapter;

import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;

class GiftRequestListener extends com.androidquery.callback.AjaxCallback<BaseObjectRequest>{
	final OrderListAdapter adapter;
	final OrderListAdapter.ReceiveConfirmListener callback;
	GiftRequestListener(OrderListAdapter adapter, OrderListAdapter.ReceiveConfirmListener callback) {
		this.adapter = adapter;
		this.callback = callback;
	}

	/**
	 * super.callback runs first. Only status 200 counts as success, and the success toast appears before
	 * the callback restyles the row; any other status only shows the failure toast.
	 */
	@Override
	public void callback(String url, BaseObjectRequest response,
			com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		if(response != null && response.getStatus() == 200){
			Toast.makeText(OneBabyApplication.instance,OneBabyApplication.appResources.getString(R.string.get_gift_suc),Toast.LENGTH_SHORT).show();

			callback.onReceiveConfirmed();
		}else
			Toast.makeText(OneBabyApplication.instance,OneBabyApplication.appResources.getString(R.string.get_gift_fail),Toast.LENGTH_SHORT).show();
	}
}
