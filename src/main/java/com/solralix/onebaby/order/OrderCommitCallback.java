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
	public void callback(String arg0, BaseObjectRequest arg1, com.androidquery.callback.AjaxStatus arg2) {
		super.callback(arg0, arg1, arg2);
		// Only status 200 counts as success. The dialog shows orderId and offers "continue
		// purchase" or "order detail".
		if(arg1 != null && arg1.getStatus() == 200){
			Dialog dialog = DialogUtils.createCustomButtonDialog(fragment.getActivity(), 
					OneBabyApplication.appResources.getString(R.string.prompt),
					OneBabyApplication.appResources.getString(R.string.commit_order_success)+
					fragment.orderId + "\n", new ContinuePurchaseClickListener(this), 
					new OrderDetailClickListener(this), 
					OneBabyApplication.appResources.getString(R.string.continue_purhcase), 
					OneBabyApplication.appResources.getString(R.string.order_deial));
			dialog.show();
		}else{
			// Any other status is appended to the failure text so it can be seen in the toast.
			Toast.makeText(OneBabyApplication.instance, 
					OneBabyApplication.appResources.getString(R.string.commit_order_failed) + 
					(arg1 == null ? "" : arg1.getStatus()), Toast.LENGTH_SHORT).show();
		}
	}


}
