/*
 * Reads a goods detail and an order from attachment into objects created with the handler, so the
 * getters never return null. Parts missing from the response leave those objects as they were
 * constructed.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.entity.GoodsDetail;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

public class GoodsOrderRequest extends BaseObjectRequest {

	private GoodsDetail goods;
	private Order order;

	public GoodsOrderRequest() {
		goods = new GoodsDetail();
		order = new Order();
	}

	public GoodsDetail getGoods() {
		return goods;
	}

	public Order getOrder() {
		return order;
	}


	@Override
	public void onResponse(JSONObject object) {
		parseJson(object);
		if (attachment != null) {
			if (attachment.optJSONObject("goods") != null) {
				goods.parseProperties(attachment.optJSONObject("goods"));
			}
			JSONObject orderObject = attachment.optJSONObject("orders");
			if (orderObject != null) {
				order.fromJson(orderObject);
			}
		}
	}
}
