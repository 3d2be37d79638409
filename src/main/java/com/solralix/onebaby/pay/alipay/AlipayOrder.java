/*
 * Static fields start null and hold one process-wide value shared by every reader.
 */
package com.solralix.onebaby.pay.alipay;

/**
 * 支付宝支付参数，由app配置(user/init.json)设置
 */
public class AlipayOrder {

	public static String partnerId;
	public static String sellerEmail;
}
