/*
 * Opens the help page inside UserActivity. The bundle carries the page address and the title, and
 * the fragment_name extra names the web fragment to show.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.UserActivity;

class HelpClickListener implements View.OnClickListener {
	final AboutFragment owner;

	HelpClickListener(AboutFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), UserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(WebExtraKeys.URL_KEY, "http://www.shop.example/help.html");
		bundle.putString(WebExtraKeys.TITLE_KEY, OneBabyApplication.appResources.getString(R.string.snatch_rule));
		// The bundle travels inside the intent under the "bundle" key, and the page title reuses
		// the snatch_rule string.
		bundle.putInt("show_fragment_sign", HomeActivity.REQUEST_USERINFO);
		intent.putExtra("fragment_name", "web_fragment");
		intent.putExtra("bundle", bundle);
		owner.startActivity(intent);
	}
}
