/*
 * Shared payment entry for activities. payByStyle builds the request from the PayOrder, and the
 * callbacks it creates report back through the abstract methods. A balance order goes straight to
 * the account-pay URL and ends in BalancePayCallback. Every other type first fetches a prepay
 * order, which PrepayCallback pays through ChannelPay before calling onPaySuccess or showError.
 */
package com.solralix.onebaby.pay;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.entity.PayOrder;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.PrepayRequest;

import java.util.HashMap;

/**
 * 支付基类：余额支付由服务端扣款，支付宝、微信先取服务端的预支付订单，再交给第三方支付
 */
public abstract class PayActivity extends BaseActivity {

	public abstract void showProgress();

	public abstract void onPayPending();

	/**
	 * @param data 余额支付为支付记录vid，第三方支付为订单号
	 */
	public abstract void onPaySuccess(String data);

	public abstract void showError(String error);

	/**
	 * 按支付方式支付：3 余额，1 支付宝，2 微信
	 */
	public void payByStyle(PayActivity activity, PayOrder order) {
		// Both request kinds carry uid and token from OneBabyApplication.userProfile.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", OneBabyApplication.userProfile.getUid());
		params.put("token", OneBabyApplication.userProfile.getToken());
		// Only TYPE_BALANCE takes this branch. Every other payment type, not just the two named
		// above, goes to the prepay request.
		if (order.getPaymentType() == PayOrder.TYPE_BALANCE) {
			params.put("gsid", order.getSellerId());
			params.put("num", String.valueOf(order.getNum()));
			LogUtils.logInfo("pay_balance", ApiUrls.ACCOUNT_PAY_URL);
			// Results go to the activity argument, not to this object, so a caller can route the
			// callbacks to another PayActivity.
			new ViewFinder(activity).ajax(CommonUtils.buildUrl(params, ApiUrls.ACCOUNT_PAY_URL), BaseObjectRequest.class,
					new BalancePayCallback(activity), new PayResultJsonHandler(activity));
		} else {
			params.put("money", String.valueOf(order.getTotalFee()));
			params.put("payment_type", String.valueOf(order.getPaymentType()));
			LogUtils.logInfo("pay_prepay", ApiUrls.ACCOUNT_RECHARGE_URL);
			new ViewFinder(activity).ajax(CommonUtils.buildUrl(params, ApiUrls.ACCOUNT_RECHARGE_URL), PrepayRequest.class,
					new PrepayCallback(activity), new PrepayRequest());
		}
	}
}
