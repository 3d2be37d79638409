/*
 * Opens SnatchDetialActivity in snatch mode for the tapped row, passing the lottery issue at the
 * stored position and the adapter's showSign. Both are read from the adapter at tap time, so a
 * list changed since binding decides which issue is sent.
 */
package com.solralix.onebaby.adapter;

import android.content.Intent;
import android.view.View;

import com.solralix.onebaby.SnatchDetialActivity;

class SnatchDetailClickListener implements View.OnClickListener{
	final int position;
	final  RuleSnatchAdapter adapter;
	SnatchDetailClickListener(RuleSnatchAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SnatchDetialActivity.class);
		intent.putExtra("request_type", SnatchDetialActivity.TYPE_SNATCH);
		intent.putExtra("request_snatch_info",adapter.snatchItems.get(position));
		intent.putExtra("show_fragment_sign",adapter.showSign);
		adapter.context.startActivity(intent);
	}

}
