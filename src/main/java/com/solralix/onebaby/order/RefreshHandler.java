/*
 * Pull-to-refresh handler shared by the three tabs. A pull is allowed only when the content can be
 * pulled down, and a refresh resets the current tab's page to 1 and requests it in refresh mode.
 * For the all and publish tabs it also looks up the first item's issue in the local cache and asks
 * for its lucky status unless the cache records it as type 1.
 */
package com.solralix.onebaby.order;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.database.SnatchOrderTable;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler{

	final CommodityListFragment fragment;
	RefreshHandler(CommodityListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout layout) {
		if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			// All three spinners are ended rather than only the layout passed in, so whichever tab
			// was pulled stops spinning.
			fragment.allRefresh.refreshComplete();
			fragment.underwayRefresh.refreshComplete();
			fragment.publishRefresh.refreshComplete();
		}else {
			if (fragment.currentType == CommodityListFragment.TYPE_ALL) {
				fragment.allPage = 1;
				if (fragment.allItems.size() > 0) {
					SnatchOrderTable table = fragment.dataCache.queryOrder(OneBabyApplication.userProfile.getUid(), fragment.allItems.get(0).getIssueId());
					// A missing cache row counts as not yet known, so the status is requested.
					if (table==null||table.getCommodityType()!=1) {
						fragment.requestLuckyStatus(-1, fragment.allItems.get(0).getIssueId());
					}
				}
			}else if (fragment.currentType == CommodityListFragment.TYPE_UNDERWAY) {
				fragment.underwayPage = 1;
			}else if (fragment.currentType == CommodityListFragment.TYPE_PUBLISH) {
				fragment.publishPage = 1;
				if (fragment.publishItems.size()>0) {
					SnatchOrderTable table = fragment.dataCache.queryOrder(OneBabyApplication.userProfile.getUid(), fragment.publishItems.get(0).getIssueId());
					if (table==null||table.getCommodityType()!=1) {
						fragment.requestLuckyStatus(-1, fragment.publishItems.get(0).getIssueId());
					}
				}
			}
			fragment.requestPage(-1,true);
		}
	}

}
