/*
 * Response handler that parses a JSON reply through BaseObjectRequest.parseJson and keeps the
 * OrderListAdapter it was made for.
 */
package com.solralix.onebaby.adapter;

import org.json.JSONObject;

import com.solralix.onebaby.net.BaseObjectRequest;

class GiftReceiveJsonHandler extends BaseObjectRequest{
	final  OrderListAdapter adapter;
	GiftReceiveJsonHandler(OrderListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
		if(attachment != null){
		}
	}

}
