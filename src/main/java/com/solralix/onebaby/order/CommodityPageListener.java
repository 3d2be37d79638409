/*
 * Stores the row position reported by CommodityRowAdapter in CommodityFragment.pageIndex, which
 * loadCommodities sends as pageno when it loads with next set.
 */
package com.solralix.onebaby.order;

import com.solralix.onebaby.adapter.CommodityRowAdapter;

class CommodityPageListener implements CommodityRowAdapter.OnItemClickListener{
	final CommodityFragment fragment;

	CommodityPageListener(CommodityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		fragment.pageIndex = position;
	}
	
}
