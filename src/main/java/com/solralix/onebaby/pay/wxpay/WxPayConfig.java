/*
 * The static field starts null and holds one process-wide value shared by every reader.
 */
package com.solralix.onebaby.pay.wxpay;

/**
 * 微信支付参数，由app配置(user/init.json)设置
 */
public class WxPayConfig {

	public static String appId;
}
