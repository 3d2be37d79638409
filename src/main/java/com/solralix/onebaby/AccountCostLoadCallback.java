/*
 * Handles one server page of account entries for the consume list of AccountDetialActivity,
 * writing straight into its shared fields: costEntries, costPage, hasMoreCost, the footers and
 * costLoading. A non-empty page is appended, with the old rows dropped first on refresh, and the
 * footer text and spinner follow whether a full page came back. An empty page stops paging and, if
 * the list holds nothing, shows the empty view.
 */
package com.solralix.onebaby;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.net.response.AccountWaterListResponse;

/**
 * Appends a page of account waters to costEntries and advances costPage; refresh clears the list
 * first.
 */
class AccountCostLoadCallback extends
		AjaxCallback<AccountWaterListResponse> {

	final AccountDetialActivity activity;
	final boolean refresh;

	AccountCostLoadCallback(AccountDetialActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void callback(String tag, AccountWaterListResponse response,
			AjaxStatus error) {
		super.callback(tag, response, error);

		// A null response, as on a failed request, changes no entries or footers; only costLoading
		// is reset below.
		if (response != null) {
			if (response.getAccountWaters().size() > 0) {
				// Clearing waits until new rows exist, so an empty refresh leaves the old rows in
				// place.
				if (refresh) {
					activity.costEntries.clear();
				}
				
				activity.costPage++;

				activity.costEntries.addAll(response.getAccountWaters());
				if (activity.costAdapter != null) {
					activity.costAdapter.notifyDataSetChanged();
				}
				
				// Both footers are removed before costFooter is added, so repeated pages never
				// stack footers.
				activity.costList.removeFooterView(activity.costFooter);
				activity.costList.removeFooterView(activity.emptyView);
				activity.costList.addFooterView(activity.costFooter);

				// A page shorter than pageSize is taken as the last one; with pageSize 20, 12 rows
				// set hasMoreCost false.
				if (response.getAccountWaters().size() < activity.pageSize) {
					activity.hasMoreCost = false;
					activity.costFooter.setLoadText("");
					activity.costFooter.stopLoading();
				} else {
					activity.hasMoreCost = true;
					activity.costFooter.setLoadText(OneBabyApplication.appResources
							.getString(R.string.load_more));
					activity.costFooter.startLoading();
				}
			} else {
				// An empty page ends paging; the empty view replaces the footer only when nothing
				// was loaded before.
				activity.hasMoreCost = false;
				activity.costFooter.setLoadText("");
				activity.costFooter.stopLoading();

				if (activity.costEntries.size() == 0) {
					activity.costList.removeFooterView(activity.costFooter);
					activity.costList.removeFooterView(activity.emptyView);
					activity.costList.addFooterView(activity.emptyView);
					activity.emptyText
							.setText(OneBabyApplication.appResources
									.getString(R.string.no_account_detail));
				}
			}
		}
		// Reset on every outcome, including a null response, marking that this request has
		// finished.
		activity.costLoading = false;
	}
}
