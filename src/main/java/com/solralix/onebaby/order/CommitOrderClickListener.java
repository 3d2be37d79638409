/*
 * Bridges a view click to OrderConfirmFragment.commitOrder. The clicked view is ignored, so one
 * instance can serve several buttons.
 */
package com.solralix.onebaby.order;

import android.view.View;

/**
 * A click on this listener submits the order through its owner.
 */
class CommitOrderClickListener implements View.OnClickListener{
	
	
	final OrderConfirmFragment owner;
	
	CommitOrderClickListener(OrderConfirmFragment owner){
		this.owner = owner;
	}
	

	@Override
	public void onClick(View v) {
		owner.commitOrder();
	}

}
