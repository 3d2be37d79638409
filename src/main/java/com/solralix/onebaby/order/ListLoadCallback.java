/*
 * Handles a page of goods snapshots for the list fragment, either replacing the current tab's
 * items on refresh or appending them on load-more. Whatever the outcome, it first ends all three
 * pull-to-refresh spinners and the loading dialog, and at the end it hides the footer and updates
 * the empty state. The refresh flag is fixed at construction, so each request needs its own
 * callback.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.net.response.GoodsSnapshotListResponse;

class ListLoadCallback extends com.androidquery.callback.AjaxCallback<GoodsSnapshotListResponse>{
	/**
	 * True replaces the current tab's items, false appends to them.
	 */
	final boolean refresh;
	final CommodityListFragment fragment;
	ListLoadCallback(CommodityListFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}
	
	@Override
	public void callback(String url, GoodsSnapshotListResponse response,com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		fragment.allRefresh.refreshComplete();
		fragment.underwayRefresh.refreshComplete();
		fragment.publishRefresh.refreshComplete();
		if (fragment.loadingDialog!=null&&fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		if (response != null && response.getStatus() == 200) {
			if (response.getSnapshots() != null && response.getSnapshots().size() >0) {
				// The not-loaded flags are static, so every instance of the list fragment shares
				// them; only a non-empty result clears them.
				if (fragment.currentType == CommodityListFragment.TYPE_ALL) {
					CommodityListFragment.allNotLoaded = false;
				}else if (fragment.currentType == CommodityListFragment.TYPE_UNDERWAY) {
					CommodityListFragment.underwayNotLoaded = false;
				}else if (fragment.currentType == CommodityListFragment.TYPE_PUBLISH) {
					CommodityListFragment.publishNotLoaded = false;
				}
			}
			if (refresh) {
				if (fragment.currentType != CommodityListFragment.TYPE_UNDERWAY) {
					// An empty refresh leaves the old items on screen instead of clearing them.
					if (response.getSnapshots().size()>0) {
						//直接本页刷新
						fragment.clearCurrentItems();
						fragment.appendItems(response.getSnapshots());
						fragment.notifyCurrentAdapter();
					}
				}else {
					//比较进中页面刷新
					fragment.pendingPositions.clear();
					fragment.collectChangedPositions(response.getSnapshots());
					if (fragment.pendingPositions.size()>0) {
						//动画刷新
						fragment.animateAndReplace(response.getSnapshots());
					}else {
						//本页面刷新
						fragment.clearCurrentItems();
						fragment.appendItems(response.getSnapshots());
						fragment.notifyCurrentAdapter();
					}
				}
			}else {
				//加载更多
				if (response.getSnapshots().size()>0) {
					fragment.appendItems(response.getSnapshots());
					fragment.notifyCurrentAdapter();
				}
			}
		}
		fragment.footerView.setVisibility(View.GONE);
		fragment.updateEmptyState();
	}
	
}
