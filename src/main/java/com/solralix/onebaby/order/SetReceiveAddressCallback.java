package com.solralix.onebaby.order;

import android.os.Bundle;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;

class SetReceiveAddressCallback extends com.a.b.c<BaseObjectRequest> {
	final AddressListFragment owner;

	SetReceiveAddressCallback(AddressListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(String url, BaseObjectRequest object, com.a.b.d status) {
		super.a(url, object, status);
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
