/*
 * Shows the app_mail string in DialogUtils' error dialog with an empty title when the join-us row
 * is tapped.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.DialogUtils;

class JoinUsClickListener implements View.OnClickListener {
	final AboutFragment owner;

	JoinUsClickListener(AboutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showErrorDialog(owner.getActivity(), "",
				OneBabyApplication.appResources.getString(R.string.app_mail));
	}
}
