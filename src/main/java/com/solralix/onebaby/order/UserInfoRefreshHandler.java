/*
 * Drives pull-to-refresh for the profile screen: when logged out the refresh is ended at once,
 * otherwise loadUserInfo runs and ProfileResponseCallback ends it after the reply. A pull is
 * allowed only when PtrDefaultHandler finds the content scrolled to its top.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.entity.UserInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class UserInfoRefreshHandler implements PtrHandler {
	
	private final UserInfoFragment owner;
	
	UserInfoRefreshHandler(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
			frame.refreshComplete();
		}
		else {
			this.owner.loadUserInfo(false);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
	
}
