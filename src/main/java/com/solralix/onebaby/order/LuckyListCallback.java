/*
 * Handles the lucky-list reply for CommodityListFragment in two phases. First, every snapshot in a
 * 200 reply is stored in the fragment's dataCache as a normal snatch order for the current user.
 * Then the cache is asked for a done order of that type. A guaranteed order opens the success
 * popup for the matching snapshot; any other order asks the server again for that issue's status.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.os.Bundle;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.PopActivity;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

class LuckyListCallback extends com.androidquery.callback.AjaxCallback<GoodsOrderResponse>{

	final CommodityListFragment fragment;
	LuckyListCallback(CommodityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String url, GoodsOrderResponse response,
			com.androidquery.callback.AjaxStatus status) {
		super.callback(url, response, status);
		// All four conditions must hold. A null, non-200 or empty reply stores nothing and shows
		// nothing.
		if (response!=null&&response.getStatus() == 200&&response.getSnapshots()!=null&&response.getSnapshots().size()>0) {
			for (int i = 0; i < response.getSnapshots().size(); i++) {
				SnatchOrderTable table = new SnatchOrderTable();
				table.setUid(OneBabyApplication.userProfile.getUid());
				table.setGsid(response.getSnapshots().get(i).getIssueId());
				table.setTime(response.getSnapshots().get(i).getRealKickTime());
				table.setCommodityType(SnatchOrderTable.TYPE_NORMAL);
				// Goods marked quick are saved with ENSURE_YES and all others with ENSURE_NO. This
				// ensure value later chooses between showing the popup and sending a new request.
				if (response.getSnapshots().get(i).getGoods().isQuick()) {
					table.setEnsure(SnatchOrderTable.ENSURE_YES);
				} else {
					table.setEnsure(SnatchOrderTable.ENSURE_NO);
				}
				fragment.dataCache.saveOrder(table, OneBabyApplication.userProfile.getUid());
			}
			
			// The query reads the cache that was just written, so it can return a row saved above
			// or one stored earlier.
			SnatchOrderTable table = fragment.dataCache.queryOrderByType(OneBabyApplication.userProfile.getUid(), SnatchOrderTable.TYPE_NORMAL, SnatchOrderTable.STATE_DONE);
			if (table !=null) {
				if (table.getEnsure()==SnatchOrderTable.ENSURE_YES) {
					for (int j = 0; j < response.getSnapshots().size(); j++) {
						// The loop does not stop at the first match, so each snapshot with this
						// issue id starts its own PopActivity.
						if (response.getSnapshots().get(j).getIssueId().equals(table.getGsid())) {
							Intent intent = new Intent(fragment.getActivity(), PopActivity.class);
							intent.putExtra("pop_type", PopActivity.TYPE_SNATCH_SUCCESS);
							Bundle bundle = new Bundle();
							// The goods are enabled before the snapshot goes into the Bundle, so
							// the popup receives them enabled.
							response.getSnapshots().get(j).getGoods().setEnabled(true);
							bundle.putSerializable("snatch_commodity", 
									response.getSnapshots().get(j));
							intent.putExtra("pop_bundle", bundle);
							fragment.startActivity(intent);
						}
					}
				} else {
					// An order that is not guaranteed asks again for the lucky status of its gsid,
					// with -1 as the first argument, the same call CountdownEndListener makes.
					fragment.requestLuckyStatus(-1, table.getGsid());
				}
			}
		}
	}
}
