/*
 * Handles an order submission reply by handing the JSON to the inherited parseJson and doing
 * nothing else.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.net.BaseObjectRequest;

import org.json.JSONObject;

class OrderCommitRequest extends BaseObjectRequest{
	
	final OrderConfirmFragment owner;
	OrderCommitRequest(OrderConfirmFragment owner){
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The response is only parsed here and nothing is passed back to owner.
		parseJson(response);
	}

}
