/*
 * Builds Order objects from attachment.ordersList, appending one per array element to a list owned
 * by the handler. A missing attachment is only logged at debug level.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.net.BaseObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListRequest extends BaseObjectRequest {
	private ArrayList<Order> orders;

	public OrderListRequest() {
		 orders = new ArrayList<Order>();
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}

	@Override
	public void onResponse(JSONObject object) {
		parseJson(object);
		if (attachment == null) {
			LogUtils.logDebug("OrderListRequest", "availableJsonObject is null");
		} else {
			JSONArray jsonArray = attachment.optJSONArray("ordersList");
			if (jsonArray != null) {
				// Every index adds an Order, so one call adds exactly as many orders as the array
				// has elements. Repeated calls on one instance keep appending to the same list.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject orderObject = jsonArray.optJSONObject(i);
					Order order = new Order();
					order.fromJson(orderObject);
					orders.add(order);
				}
			}
		}
	}
}
