/*
 * Handles the delete-address reply. On status 200 it removes the address at the captured position,
 * tells the adapter about that single removal and shows the empty view when no addresses remain.
 * Any other outcome, including a null reply, only shows a failure toast.
 */
package com.solralix.onebaby.order;

import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;

class DeleteAddressCallback extends com.androidquery.callback.AjaxCallback<BaseObjectRequest> {
	final AddressListFragment owner;
	final int position;

	DeleteAddressCallback(AddressListFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void callback(String url, BaseObjectRequest object, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, object, status);
		if (object != null && object.getStatus() == 200) {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.del_address_success), Toast.LENGTH_SHORT)
					.show();
			// The list is shortened before notifyItemRemoved, so the adapter's count already
			// matches the data when it is told.
			owner.addresses.remove(position);
			owner.addressAdapter.notifyItemRemoved(position);
			if (owner.addresses.size() == 0) {
				owner.showEmptyView();
			}
		} else {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.del_address_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
