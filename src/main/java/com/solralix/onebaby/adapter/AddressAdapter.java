/*
 * RecyclerView adapter over a list of shipping addresses. onCreateViewHolder inflates a row and
 * AddressHolder looks up its four text views once; onBindViewHolder fills them from the address at
 * that position. The list is used as given, so changes to it appear only after the owner notifies
 * the adapter.
 */
package com.solralix.onebaby.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.query.ViewFinder;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.ShippingAddress;

import java.util.ArrayList;

/**
 * 收货地址列表：每行显示收货人、电话、地区加详细地址，默认地址带标记
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
	protected ArrayList<ShippingAddress> addresses;
	protected int mode;

	public AddressAdapter(ArrayList addresses, int mode) {
		// The list is kept by reference, not copied.
		this.addresses = addresses;
		this.mode = mode;
	}

	@Override
	public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent but not attached, since RecyclerView attaches rows itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
		return new AddressHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AddressHolder holder, int position) {
		ShippingAddress address = addresses.get(position);
		holder.nameView.setText(address.getName());
		holder.mobileView.setText(address.getMobile());
		// Province then city with no separator; the county is appended only when non-empty, e.g.
		// province "A", city "B", empty county and location "C" give "ABC".
		String region = address.getProvince() + address.getCity();
		if (!TextUtils.isEmpty(address.getCounty())) {
			region += address.getCounty();
		}
		holder.locationView.setText(region + address.getLocation());
		// Any nonzero type marks the default address and shows the tag.
		holder.defaultView.setVisibility(address.getType() != 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return addresses.size();
	}

	public static class AddressHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView mobileView;
		TextView locationView;
		TextView defaultView;

		public AddressHolder(View itemView) {
			super(itemView);
			ViewFinder viewFinder = new ViewFinder(itemView);
			nameView = viewFinder.id(R.id.address_name).getTextView();
			mobileView = viewFinder.id(R.id.address_mobile).getTextView();
			locationView = viewFinder.id(R.id.address_location).getTextView();
			defaultView = viewFinder.id(R.id.address_default_tag).getTextView();
		}
	}
}
