package com.solralix.onebaby.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.solralix.onebaby.UserActivity;

class ContinuePurchaseClickListener implements DialogInterface.OnClickListener{
	
	final OrderCommitCallback parent;
	ContinuePurchaseClickListener(OrderCommitCallback parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parent.fragment.getActivity(), UserActivity.class);
		intent.putExtra("fragment_name", "order_manager_fragment");
		// CLEAR_TOP closes activities above an existing UserActivity. getActivity() is finished after the
		// new screen is started.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parent.fragment.startActivity(intent);
		parent.fragment.getActivity().finish();
		
	}

}
