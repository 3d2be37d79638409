package com.solralix.onebaby.order;

import android.view.View;

/**
 * Despite its name, a click on this listener submits the order through its owner.
 */
class AddressClickListener implements View.OnClickListener{
	
	
	final OrderConfirmFragment owner;
	
	AddressClickListener(OrderConfirmFragment owner){
		this.owner = owner;
	}
	

	@Override
	public void onClick(View v) {
		owner.commitOrder();
	}

}
