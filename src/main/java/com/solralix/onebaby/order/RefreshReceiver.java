/*
 * Broadcast receiver that resets the current tab's page to 1 and, when the user is logged in,
 * reloads that page in refresh mode. Any non-null intent triggers it, whatever its action.
 */
package com.solralix.onebaby.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.entity.UserInfo;

class RefreshReceiver extends BroadcastReceiver{

	final CommodityListFragment fragment;
	RefreshReceiver(CommodityListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (fragment.currentType == CommodityListFragment.TYPE_ALL) {
				fragment.allPage = 1;
			}else if (fragment.currentType == CommodityListFragment.TYPE_PUBLISH) {
				fragment.publishPage = 1;
			}else if (fragment.currentType == CommodityListFragment.TYPE_UNDERWAY) {
				fragment.underwayPage = 1;
			}
			// When the user is logged out the page still resets, so the next load starts at page
			// 1.
			if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN)
				fragment.requestPage(-1,true);
		}
		
	}
}
