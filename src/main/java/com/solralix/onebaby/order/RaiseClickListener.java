/*
 * Passes this app's own package name to OneBabyApplication.openMarket when its row is tapped,
 * using the fragment's activity as the context.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;

class RaiseClickListener implements View.OnClickListener {
	final AboutFragment owner;

	RaiseClickListener(AboutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		OneBabyApplication.openMarket(owner.getActivity(), OneBabyApplication.instance.getPackageName());
	}
}
