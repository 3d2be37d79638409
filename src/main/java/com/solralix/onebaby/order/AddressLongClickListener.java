/*
 * On a long press of an address row, shows an OK/Cancel prompt. Confirming passes the row's
 * position to DeleteAddressConfirmListener, which asks the fragment to delete that address.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.adapter.AddressAdapter.AddressHolder;
import com.solralix.onebaby.common.DialogUtils;

class AddressLongClickListener implements View.OnLongClickListener {
	final AddressListAdapter owner;
	final AddressHolder item;

	AddressLongClickListener(AddressListAdapter owner, AddressHolder item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		// The position is captured when the dialog opens, not when it is confirmed, and that index
		// is the one later removed.
		final int position = item.getAdapterPosition();
		// A row being laid out again has no position (-1), and the press is dropped.
		if (position < 0) {
			return true;
		}
		DialogUtils.createOkCancelDialog(owner.owner.getActivity(),
				OneBabyApplication.instance.getString(R.string.prompt),
				OneBabyApplication.appResources.getString(R.string.sure_to_del),
				new DeleteAddressConfirmListener(this, position)).show();
		// Returning true consumes the long press.
		return true;
	}
}
