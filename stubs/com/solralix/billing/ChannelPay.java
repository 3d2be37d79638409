// Stand-in for the Alipay (channel 1) and WeChat (channel 2) pay SDKs, which can't be had here:
// it takes the signed order and always answers unpaid. No key, setting or order makes it pay;
// only a test's own call to setPaid does.
package com.solralix.billing;

public final class ChannelPay {

	private static boolean paid;

	private ChannelPay() {
	}

	/** Pays an order through channel 1 (Alipay) or 2 (WeChat); true only when it was paid. */
	public static boolean pay(int channel, String outTradeNo, int totalFee) {
		return paid;
	}

	/** For tests only: what pay answers from now on. */
	public static void setPaid(boolean value) {
		paid = value;
	}
}
