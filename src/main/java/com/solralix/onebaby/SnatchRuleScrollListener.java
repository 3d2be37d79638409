package com.solralix.onebaby;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;

class SnatchRuleScrollListener implements AbsListView.OnScrollListener {

	final SnatchRuleActivity activity;

	SnatchRuleScrollListener(SnatchRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only a scroll that comes to rest at the last item loads, and not while the next page is
		// on its way.
		if (scrollState != SCROLL_STATE_IDLE || activity.loading) {
			return;
		}
		if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
			if (NetworkHelper.getInstance(OneBabyApplication.instance)
					.isNetworkAvailable()) {
				activity.footerView.setVisibility(View.VISIBLE);
				activity.footerView
						.setLoadText(OneBabyApplication.appResources
								.getString(R.string.load_more));
				activity.footerView.startLoading();
				
				// pageNo is advanced before the request; SnatchRuleListCallback takes it back when
				// that page fails.
				activity.loading = true;
				activity.pageNo++;
				activity.loadOldList(-1, false, activity.gid);
				
			} else {
				Toast.makeText(
						OneBabyApplication.instance,
						OneBabyApplication.instance.getResources().getString(
								R.string.no_network), Toast.LENGTH_SHORT)
						.show();
				// Offline, the footer stays visible with the load_expect text and the spinner
				// stopped.
				activity.footerView.setVisibility(View.VISIBLE);
				activity.footerView
						.setLoadText(OneBabyApplication.appResources
								.getString(R.string.load_expect));
				activity.footerView.stopLoading();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
