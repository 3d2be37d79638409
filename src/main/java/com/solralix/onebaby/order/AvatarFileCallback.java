/*
 * Picasso load callback bound to one local picture File, constructed with an
 * UploadFinishedRunnable owner and the File to remove when loading ends.
 */
package com.solralix.onebaby.order;

import com.squareup.picasso.Callback;

import java.io.File;

class AvatarFileCallback implements Callback {

	private final UploadFinishedRunnable owner;
	private final File file;

	AvatarFileCallback(UploadFinishedRunnable owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	// The uploaded picture is deleted once the image library has read it, or failed to.
	@Override
	public void onSuccess() {
		file.delete();
	}

	@Override
	public void onError() {
		file.delete();
	}

}
