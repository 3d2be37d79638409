/*
 * Receives the end of an ImageUploadTask, which runs on the application executor, and posts an
 * UploadFinishedRunnable to the activity's UI thread so the result can touch views.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.entity.Option;

class UploadFinishedCallback implements com.solralix.onebaby.upload.ImageUploadTask.UploadCallback {

	final UserInfoFragment owner;

	UploadFinishedCallback(UserInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onUploadFinished(final Option option) {
		this.owner.getActivity().runOnUiThread(new UploadFinishedRunnable(this, option));
	}

}
