/*
 * Click target installed by DefaultAddressCallback once an address reply returns 200. It reaches
 * the fragment through that callback instead of holding the fragment itself.
 */
package com.solralix.onebaby.order;

import android.view.View;

/**
 * Opens the address list from the fragment held by parent.
 */
class PickAddressClickListener implements View.OnClickListener{
	
	final DefaultAddressCallback parent;
	PickAddressClickListener(DefaultAddressCallback parent){
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.fragment.openAddressList();
	}

}
