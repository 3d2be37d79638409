package com.solralix.onebaby.adapter;

import org.json.JSONObject;

import com.solralix.onebaby.net.BaseObjectRequest;

class GiftInfoListener extends BaseObjectRequest{
	final  OrderListAdapter adapter;
	GiftInfoListener(OrderListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		parseJson(response);
		if(attachment != null){
		}
	}

}
