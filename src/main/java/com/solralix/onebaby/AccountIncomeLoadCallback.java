/*
 * Applies one server page of entries to the recharge list of AccountDetialActivity, updating its
 * shared incomeEntries, incomePage, hasMoreIncome, rechargeFooter and incomeLoading. A full page
 * keeps paging on with the load-more footer text; a short or empty page stops it; an empty page on
 * an empty list puts emptyView in place of rechargeFooter.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.net.response.AccountWaterListResponse;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * Applies one page of account entries; clearExisting marks a reload from the first page.
 */
class AccountIncomeLoadCallback extends AjaxCallback<AccountWaterListResponse> {
    final AccountDetialActivity activity;
    final boolean clearExisting;
    AccountIncomeLoadCallback(AccountDetialActivity activity,boolean clearExisting){
        this.activity = activity;
        this.clearExisting = clearExisting;
    }
    @Override
    public void callback(String tag, AccountWaterListResponse response, AjaxStatus error) {
        super.callback(tag, response, error);
        // A null response changes nothing but incomeLoading, so the current rows and footer stay
        // as they were.
        if (response != null) {
            if (response.getAccountWaters().size() > 0) {
                // Old rows are cleared only once new rows arrive, so an empty reload keeps them.
                if (clearExisting) {
                    activity.incomeEntries.clear();
                }
                // The page counter advances only on a non-empty page.
                activity.incomePage++;
                activity.incomeEntries.addAll(response.getAccountWaters());
                // The adapter can be null here; the rows are stored in incomeEntries either way.
                if (activity.rechargeAdapter != null) {
                    activity.rechargeAdapter.notifyDataSetChanged();
                }
                // A short page ends paging, e.g. pageSize 20 with 13 rows returned.
                if (response.getAccountWaters().size() < activity.pageSize) {
                    activity.hasMoreIncome = false;
                    activity.rechargeFooter.setLoadText("");
                    activity.rechargeFooter.stopLoading();
                } else {
                    activity.hasMoreIncome = true;
                    activity.rechargeFooter.setLoadText(OneBabyApplication.appResources.getString(R.string.load_more));
                    activity.rechargeFooter.startLoading();
                }
            } else {
                // An empty page ends paging even when earlier pages were loaded, leaving their
                // rows on screen.
                activity.hasMoreIncome = false;
                activity.rechargeFooter.setLoadText("");
                activity.rechargeFooter.stopLoading();
                if (activity.incomeEntries.size() == 0) {
                    // Removing emptyView before adding it keeps a single copy in the footer.
                    activity.rechargeList.removeFooterView(activity.rechargeFooter);
                    activity.rechargeList.removeFooterView(activity.emptyView);
                    activity.rechargeList.addFooterView(activity.emptyView);
                    activity.emptyText.setText(OneBabyApplication.appResources.getString(R.string.no_account_detail));
                }
            }
        }
        // Reset on every path, null responses included, marking that this request has finished.
        activity.incomeLoading = false;
    }
}
