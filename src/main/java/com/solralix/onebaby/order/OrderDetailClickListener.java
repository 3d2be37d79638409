/*
 * Order-detail button of the commit-success dialog, which opens HomeActivity on its commodity
 * screen through HomeActivity.REQUEST_COMMODITY and closes the confirm screen. It reaches the
 * fragment through the OrderCommitCallback it was given.
 */
package com.solralix.onebaby.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.solralix.onebaby.HomeActivity;

class OrderDetailClickListener implements DialogInterface.OnClickListener{
	
	
	final OrderCommitCallback parent;
	OrderDetailClickListener(OrderCommitCallback parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parent.fragment.getActivity(), HomeActivity.class);
		// HomeActivity is started in a new task with show_fragment_sign 1001. getActivity() is finished
		// afterwards.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("show_fragment_sign", HomeActivity.REQUEST_COMMODITY);
		parent.fragment.startActivity(intent);
		parent.fragment.getActivity().finish();
	}

}
