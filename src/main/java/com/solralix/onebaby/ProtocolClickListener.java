/*
 * Opens the protocol page on tap. It starts UserActivity, names the web fragment as the one to
 * show, and passes the page URL and title in a bundle.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.order.WebFragment;

class ProtocolClickListener implements View.OnClickListener {

	final LoginActivity activity;
	ProtocolClickListener(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(WebFragment.URL_KEY, "http://www.shop.example/protocol.html");
		bundle.putString(WebFragment.TITLE_KEY,OneBabyApplication.appResources.getString(R.string.snatch_rule) );
		intent.putExtra(UserActivity.FRAGMENT_NAME_EXTRA,UserActivity.WEB_FRAGMENT);
		// UserActivity reads this "bundle" key with getBundleExtra and hands it to WebFragment.
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

}
