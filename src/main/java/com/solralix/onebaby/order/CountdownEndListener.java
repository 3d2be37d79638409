package com.solralix.onebaby.order;

import com.solralix.onebaby.adapter.BabyListAdapter.ItemCallback;

class CountdownEndListener implements ItemCallback{

	final CommodityListFragment fragment;
	CountdownEndListener(CommodityListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCountdownEnd(String gid) {
		if (gid != null && gid.length()>0) {
			if (fragment.cachedPositions.size()>0) {
				for (int i = 0; i < fragment.cachedPositions.size(); i++) {
					if (gid.equals(fragment.cachedPositions.get(i))) return;
				}
			}
			fragment.cachedPositions.add(gid);
			fragment.requestLuckyStatus(-1, gid);
		}
	}

}
