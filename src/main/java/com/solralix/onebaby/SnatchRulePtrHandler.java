/*
 * Pull-to-refresh handler for SnatchRuleActivity: pulling is allowed when PtrDefaultHandler finds
 * the content pullable, a refresh without network shows a toast and ends at once, and with network
 * it resets pageNo to 1 and reloads the detail, the user's luck numbers and the first old-list
 * page.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SnatchRulePtrHandler implements PtrHandler {

	final SnatchRuleActivity activity;

	SnatchRulePtrHandler(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (!NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable()) {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources
							.getString(R.string.no_network), Toast.LENGTH_SHORT)
					.show();
			// Ending the refresh here keeps the header from staying open with no request to
			// complete it.
			activity.refreshLayout.refreshComplete();
		} else {

			activity.pageNo = 1;

			activity.loadSnatchDetail(-1);
			activity.loadMyLuckNumbers(-1);
			activity.loadOldList(-1, true, activity.gid);
		}
	}

}
