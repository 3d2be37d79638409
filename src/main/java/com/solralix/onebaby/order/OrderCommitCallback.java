/*
 * Handles the reply to an order commit for OrderConfirmFragment. A 200 status opens a two-button
 * dialog naming the fragment's orderId. The dialog's listeners receive this callback so they can
 * reach the fragment through it. Any other result shows a failure toast.
 */
package com.solralix.onebaby.order;

import android.app.Dialog;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.net.BaseObjectRequest;

class OrderCommitCallback extends com.androidquery.callback.AjaxCallback<BaseObjectRequest>{
	
	final OrderConfirmFragment fragment;
	OrderCommitCallback(OrderConfirmFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, BaseObjectRequest response, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		if(response != null && response.getStatus() == 200){
			// The message is the success text followed directly by orderId and a newline, so
			// orderId must already be set on the fragment before this reply arrives.
			Dialog dialog = DialogUtils.createCustomButtonDialog(fragment.getActivity(), 
					OneBabyApplication.appResources.getString(R.string.prompt),
					OneBabyApplication.appResources.getString(R.string.commit_order_success)+
					fragment.orderId + "\n", new ContinuePurchaseClickListener(this), 
					new OrderDetailClickListener(this), 
					OneBabyApplication.appResources.getString(R.string.continue_purhcase), 
					OneBabyApplication.appResources.getString(R.string.order_deial));
			dialog.show();
		}else{
			// Any other status, or the request's own code when no reply came, is appended to the
			// failure text so it can be seen in the toast.
			Toast.makeText(OneBabyApplication.instance, 
					OneBabyApplication.appResources.getString(R.string.commit_order_failed) + 
					(response != null ? response.getStatus() : status.getCode()), Toast.LENGTH_SHORT).show();
		}
	}


}
