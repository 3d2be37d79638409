package com.solralix.onebaby.order;

import android.os.Bundle;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;

class SetReceiveAddressCallback extends com.androidquery.callback.AjaxCallback<BaseObjectRequest> {
	final AddressListFragment owner;

	SetReceiveAddressCallback(AddressListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void callback(String url, BaseObjectRequest object, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, object, status);
		if (object != null && object.getStatus() == 200) {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.set_receive_address_success),
					Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", owner.addresses.get(0));
			owner.listener.onResult("select_address", bundle);
		} else {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.set_receive_address_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
