/*
 * Handles the banner poster response for CommodityFragment. It ends the pull-to-refresh, replaces
 * posters when new ones arrive, creates or notifies the banner adapter, redraws the dots and
 * restarts the 4000 ms auto-scroll when there are at least two posters. It clears posterLoading
 * last, which lets loadPosters send again.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.adapter.BannerPagerAdapter;
import com.solralix.onebaby.net.response.PosterListResponse;

class PosterLoadCallback extends com.androidquery.callback.AjaxCallback<PosterListResponse>{
	final CommodityFragment fragment;
	final int expire;
	PosterLoadCallback(CommodityFragment fragment,int expire){
		this.fragment = fragment;
		this.expire = expire;
	}
	@Override
	public void callback(String url, PosterListResponse response, com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		fragment.refreshLayout.refreshComplete();
		// A null response changes no posters. An empty item list keeps the old posters, because
		// clearing happens only when new items exist.
		if (response != null) {
			if (response.getItems().size() > 0) {
				fragment.posters.clear();
			}
			fragment.posters.addAll(response.getItems());
			if (fragment.posters.size() > 0) {
				// The adapter is created once on the first non-empty result, and later results
				// only notify it.
				if (fragment.posterAdapter == null) {
					fragment.posterAdapter = new BannerPagerAdapter(fragment.posters, fragment.getActivity(), fragment);
					fragment.posterPager.setAdapter(fragment.posterAdapter);
				}else {
					fragment.posterAdapter.notifyDataSetChanged();
				}
				fragment.renderDots();
				// onResume runs before the first posters arrive, so the auto-scroll starts here.
				if (fragment.posters.size() > 1) {
					fragment.handler.removeCallbacks(fragment.autoScrollRunnable);
					fragment.handler.postDelayed(fragment.autoScrollRunnable, 4000);
				}
			}
		}
		if (expire >= 0) {
			fragment.loadPosters(true);
		}
		fragment.posterLoading = false;
	}
	
}
