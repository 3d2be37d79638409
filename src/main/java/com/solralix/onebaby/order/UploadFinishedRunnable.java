/*
 * Runs on the UI thread after an avatar upload. The Option carries the local file path in name,
 * the uploaded id in id and a result code in sort. Sort 1 takes the success path: the new head id
 * goes with the current nick to updateProfile, the local file is shown in the avatar view and the
 * id is recorded in userInfo; any other sort is shown in a toast and the local file is deleted
 * here.
 */
package com.solralix.onebaby.order;

import android.text.TextUtils;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.Option;
import com.solralix.onebaby.common.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

class UploadFinishedRunnable implements Runnable {

	private final UploadFinishedCallback owner;
	private final Option option;

	UploadFinishedRunnable(UploadFinishedCallback owner, Option option) {
		this.owner = owner;
		this.option = option;
	}

	@Override
	public void run() {
		if(option != null) {
			if(option.getSort()==1) {
				String nick = this.owner.owner.userInfo.getNick();
				// A null or empty nick is sent as "", which updateProfile leaves out of the
				// request, so only the head is updated.
				if(TextUtils.isEmpty(this.owner.owner.userInfo.getNick())) {
					nick = "";
				}
				this.owner.owner.updateProfile(option.getId(), nick);
				Picasso.with(OneBabyApplication.instance).
				load(new File(option.getName())).
				placeholder(CommonUtils.getRoundedDrawable(R.drawable.default_head,OneBabyApplication.instance)).
				into(this.owner.owner.headImage, new AvatarFileCallback(this, new File(option.getName())));
				// Stored as text, e.g. id 42 becomes "42", matching what bindUserInfo feeds to the
				// picture address builder.
				this.owner.owner.userInfo.setHead(""+option.getId());
			}
			else {
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.server_exception_show_code) + option.getSort(), Toast.LENGTH_SHORT).show();
			}
			
			File file = new File(option.getName());
			// a picture that shows is deleted by AvatarFileCallback once it is loaded
			if(file.exists() && option.getSort()!=1) {
				file.delete();
			}
		}
		// Cleared on every path, even for a null option, so AvatarClickListener accepts the next
		// tap.
		this.owner.owner.uploading =false;
	}

}
