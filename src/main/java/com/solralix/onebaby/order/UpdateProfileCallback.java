/*
 * Applies the outcome of the profile update sent by updateProfile. It keeps the nick and head id
 * that were sent, and only when the server answers 200 does it show a success toast, copy the nick
 * into the label and the cached userInfo, and reload the avatar from the head id. Any other reply
 * changes nothing on screen.
 */
package com.solralix.onebaby.order;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.common.CommonUtils;
import com.squareup.picasso.Picasso;

class UpdateProfileCallback extends AjaxCallback<BaseObjectRequest> {
	
	private final UserInfoFragment owner;
	private final String nick;
	private final int head;
	
	UpdateProfileCallback(UserInfoFragment owner, String nick, int head) {
		this.owner = owner;
		this.nick = nick;
		this.head = head;
	}

	@Override
	public void callback(String url, BaseObjectRequest response, AjaxStatus status) {
		super.callback(url, response, status);
		
		if(response != null && response.getStatus() == 200) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.update_success), Toast.LENGTH_SHORT).show();
			this.owner.nickText.setText(nick);
			this.owner.userInfo.setNick(nick);
			
			// The int head id is made a string for the picture address, sized to the screen width;
			// for example head 42 is passed as "42".
			String avatarUrl = CommonUtils.buildCiPictureUrl(""+head, OneBabyApplication.screenWidth, 1,".png");
			Picasso.with(OneBabyApplication.instance).
				load(avatarUrl).
				placeholder(R.drawable.default_head).
				into(this.owner.headImage);
		}
	}
	
}
