/*
 * AQuery callback for the default-address request. After the base callback runs, a 200 reply
 * updates the fragment's address view. Any other reply leaves the view's label and click handler
 * as they were.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.response.AddressListRequest;

class DefaultAddressCallback extends com.androidquery.callback.AjaxCallback<AddressListRequest>{

	final OrderConfirmFragment fragment;
	DefaultAddressCallback(OrderConfirmFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void callback(String url, AddressListRequest response, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		// The check uses the response object's getStatus, not the AjaxStatus argument. A null
		// response skips everything.
		if(response != null && response.getStatus() == 200){
			// Only the first address is bound. The button label reads update or add depending on
			// whether any address came back.
			if(response.getAddresses().size()>0){
				fragment.showAddress(response.getAddresses().get(0));
				fragment.commodityAddressView.setText(OneBabyApplication.appResources.getString(R.string.update_address));
			}else{
				fragment.commodityAddressView.setText(OneBabyApplication.appResources.getString(R.string.add_address));
			}
			// The pick listener is attached only after a 200 response.
			fragment.commodityAddressView.setOnClickListener(new PickAddressClickListener(this));
		}
	}

}
