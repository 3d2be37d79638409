/*
 * Closes ClipPictureActivity after a clip by dismissing its dialog if shown and returning
 * RESULT_OK with the given path under the extra "path".
 */
package com.solralix.onebaby;

import android.app.Activity;
import android.content.Intent;

class ClipPictureFinishRunnable implements Runnable {

	final ClipPictureActivity.ClipTask owner;
	final String path;

	ClipPictureFinishRunnable(ClipPictureActivity.ClipTask owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		// The dialog is dismissed only while the activity is not finishing, but the result and
		// finish happen either way.
		if (!owner.activity.isFinishing() && owner.activity.dialog != null
				&& owner.activity.dialog.isShowing()) {
			owner.activity.dialog.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra("path", path);
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
	}

}
