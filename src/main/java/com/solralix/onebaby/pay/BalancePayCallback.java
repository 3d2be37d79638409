/*
 * AQuery callback for a balance payment that reports the error text or the success to the
 * PayActivity it was built with.
 */
package com.solralix.onebaby.pay;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;

/**
 * 余额支付结果：成功时把支付记录vid交给onPaySuccess
 */
class BalancePayCallback extends AjaxCallback<BaseObjectRequest> {

	final PayActivity activity;

	BalancePayCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, BaseObjectRequest response, AjaxStatus status) {
		super.callback(url, response, status);
		if (response == null || response.getStatus() != 200) {
			activity.showError(OneBabyApplication.appResources.getString(R.string.pay_error));
			return;
		}
		// optString returns an empty string when "vid" is absent, so a 200 reply without it still
		// calls onPaySuccess.
		activity.onPaySuccess(response.getAttachment().optString("vid"));
	}
}
