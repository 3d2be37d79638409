/*
 * Shows activity.regions as one text row per entry, reading the list on every call so changes
 * appear after notifyDataSetChanged.
 */
package com.solralix.onebaby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 地区列表，每行一个地区名
 */
class RegionListAdapter extends BaseAdapter {
	final RegionAcitivity activity;

	RegionListAdapter(RegionAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.regions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no view is recycled; the root of simple_list_item_1 is a
		// TextView, which the cast below relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(activity.regions.get(position).getName());
		return convertView;
	}
}
