/*
 * Applies the app configuration response to process-wide static state: pay channel flags, payment
 * and download settings held in other classes, express type names, the server clock offset and an
 * activity entity. When the area version differs from the stored one, it starts a download, and
 * the callback saves the tree through AddressSaveTask. Other code reads these statics directly, so
 * they hold the values from the last response handled.
 */
package com.solralix.onebaby.net.response;

import android.text.TextUtils;
import android.util.SparseArray;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.pay.alipay.AlipayOrder;
import com.solralix.onebaby.pay.wxpay.WxPayConfig;
import com.solralix.onebaby.prefs.AddressVersionPrefs;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigRequest extends BaseObjectRequest {
	public static String qqNumber = "";
	/**
	 * expressTypes holds a fixed fallback name under this key whenever a response carrying
	 * expressTypes has been handled.
	 */
	public static final int UNKNOWN_EXPRESS_TYPE = 586;
	public static int ruleImageId = 0;
	public static SparseArray<String> expressTypes = new SparseArray<String>();
	public static int hasPayChannel1 = 0;
	public static int hasPayChannel2 = 0;
	public static int hasPayChannel3 = 0;
	public static int hasPayChannel4 = 0;
	/**
	 * Server time minus device time in milliseconds at parse time. For example, a server time of
	 * 1,000,500 against a device time of 1,000,000 gives an offset of 500. It keeps its old value
	 * when the response has no timestamp.
	 */
	public static long serverTimeOffset = 0;
	public static long serverTimestamp = 0;

	public AppConfigRequest() {

	}

	@Override
	public void onResponse(JSONObject response) {
		if (response != null) {
			parseJson(response);
		}
		// 获取省市区地址信息，判断版本是否更新
		if (attachment != null) {
			String newVersionCode = attachment.optString("areaVesion");
			// Any difference starts the download, not only a newer value. The new code is stored
			// at once, before the download runs.
			if (!newVersionCode.equals(AddressVersionPrefs.getAddressVersionCode())) {
				AddressVersionPrefs.setAddressVersionCode(newVersionCode);
				new com.query.ViewFinder(OneBabyApplication.instance).ajax("http://api.shop.example/address/areas.json",
						JSONArray.class, new AreaDownloadCallback(this));
			}
			qqNumber = attachment.optString("androidQQ");
			ruleImageId = attachment.optInt("ruleImgId");
			try {
				// All flags are reset first, so a channel dropped from the list is turned off. A
				// non-numeric entry throws and is swallowed, which keeps the flags set by the
				// entries before it. For example, "1,4" turns on channels 1 and 4, while "1,x,3"
				// turns on only channel 1.
				hasPayChannel1 = 0;
				hasPayChannel2 = 0;
				hasPayChannel3 = 0;
				hasPayChannel4 = 0;
				String payChannels = attachment.optString("payChannels");
				if (payChannels != null && payChannels.length() > 0) {
					String[] channels = payChannels.split(",");
					if (channels != null && channels.length > 0) {
						for (int i = 0; i < channels.length; i++) {
							int payChannel = Integer.parseInt(channels[i]);
							if (payChannel == 1)
								hasPayChannel1 = 1;
							if (payChannel == 2)
								hasPayChannel2 = 1;
							if (payChannel == 3)
								hasPayChannel3 = 1;
							if (payChannel == 4)
								hasPayChannel4 = 1;
						}
					}
				}
			} catch (Exception e) {
			}

			// The payment ids replace the values held in AlipayOrder and WxPayConfig only when
			// they are non-empty.
			String alipayPartnerId = attachment.optString("alipayPartnerId");
			if (!TextUtils.isEmpty(alipayPartnerId))
				AlipayOrder.partnerId = alipayPartnerId;

			String alipaySellerId = attachment.optString("alipaySellerId");
			if (!TextUtils.isEmpty(alipaySellerId))
				AlipayOrder.sellerEmail = alipaySellerId;

			String wechatPayAppId = attachment.optString("wechatPayAppId");
			if (!TextUtils.isEmpty(wechatPayAppId))
				WxPayConfig.appId = wechatPayAppId;

			String url = attachment.optString("androidUrl");
			if (!TextUtils.isEmpty(url))
				ApiUrls.androidUrl = url;

			// Unlike the fields above, clientType is overwritten on every response, with 0 when
			// the key is missing.
			ApiUrls.clientType = attachment.optInt("androidQR");

			JSONObject expressTypesObject = attachment.optJSONObject("expressTypes");
			if (expressTypesObject != null) {
				// The map is rebuilt only when the response carries expressTypes, and every key
				// must parse as an integer.
				expressTypes.clear();
				expressTypes.put(UNKNOWN_EXPRESS_TYPE, "\u672a\u77e5");
				Iterator<String> it = expressTypesObject.keys();
				while (null != it && it.hasNext()) {
					String key = it.next();
					expressTypes.put(Integer.parseInt(key), expressTypesObject.optString(key));
				}
			}
			serverTimestamp = attachment.optLong("timestamp");
			if (0 != serverTimestamp) {
				serverTimeOffset = serverTimestamp - System.currentTimeMillis();
			}

			JSONObject activity11 = attachment.optJSONObject("activity11");
			if (null != activity11) {
				OneBabyApplication.appEntity.fromJson(activity11);
			}

		}
	}
}
