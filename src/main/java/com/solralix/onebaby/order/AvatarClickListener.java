/*
 * Handles avatar taps after a profile has loaded: while an upload runs it only shows a toast,
 * otherwise it raises the fragment's photo source context menu for the tapped view.
 */
package com.solralix.onebaby.order;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;

class AvatarClickListener implements View.OnClickListener {

	private final UserInfoFragment owner;
	
	AvatarClickListener(UserInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// uploading is set by uploadAvatar and cleared by UploadFinishedRunnable, so only one
		// upload can be started at a time.
		if (this.owner.uploading) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.icon_upping), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Show the photo source menu for this view only
		this.owner.registerForContextMenu(v);
		this.owner.getActivity().openContextMenu(v);
		// Unregistering right after opening keeps a long press on the view from raising the menu
		// by itself.
		this.owner.unregisterForContextMenu(v);
	}
	
}
