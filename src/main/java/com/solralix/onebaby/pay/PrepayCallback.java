/*
 * Second step of a third-party payment: it takes the prepay order from a 200 reply and pays it
 * through ChannelPay.
 */
package com.solralix.onebaby.pay;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.billing.ChannelPay;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.PayOrder;
import com.solralix.onebaby.net.response.PrepayRequest;

/**
 * 取到预支付订单后交给支付宝或微信支付
 */
class PrepayCallback extends AjaxCallback<PrepayRequest> {

	final PayActivity activity;

	PrepayCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String url, PrepayRequest response, AjaxStatus status) {
		super.callback(url, response, status);
		if (response == null || response.getStatus() != 200) {
			activity.showError(OneBabyApplication.appResources.getString(R.string.pay_error));
			return;
		}
		PayOrder prepay = response.getPrepay();
		// showProgress is called before ChannelPay.pay, whose boolean result decides the outcome
		// as soon as it returns.
		activity.showProgress();
		// The type, trade number and fee come from the server's prepay order, not from the
		// PayOrder the user started with. A success reports the trade number.
		if (ChannelPay.pay(prepay.getPaymentType(), prepay.getOutTradeNo(), prepay.getTotalFee())) {
			activity.onPaySuccess(prepay.getOutTradeNo());
		} else {
			activity.showError(OneBabyApplication.appResources.getString(R.string.pay_not_paid));
		}
	}
}
