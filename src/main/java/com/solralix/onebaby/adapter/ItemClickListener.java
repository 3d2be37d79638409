/*
 * Click handler that reports the position fixed at creation to the BannerPagerAdapter's item
 * listener.
 */
package com.solralix.onebaby.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	final int position;

	ItemClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(position);
	}
}
