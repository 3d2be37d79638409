/*
 * Applies a product issue page response to the commodity fragment: it merges the returned issues
 * into its list, updates paging state, refreshes the adapter and footer, and clears the loading
 * flag. On failure it only shows a network error and stops the refresh and footer. With append and
 * no reset, one page slice is replaced in place; with reset, a non-empty result clears the list
 * first; otherwise issues are appended. A non-negative expire chains another load once the
 * response is applied.
 */
package com.solralix.onebaby.order;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.IssueListRequest;

import java.util.ArrayList;

class ProductListCallback extends AjaxCallback<IssueListRequest> {
    final CommodityFragment fragment;
    final boolean append;
    final boolean reset;
    final int expire;

    ProductListCallback(CommodityFragment fragment, boolean append, boolean reset, int expire) {
        this.fragment = fragment;
        this.append = append;
        this.reset = reset;
        this.expire = expire;
    }

    @Override
    public void callback(String url, IssueListRequest resp, AjaxStatus status) {
        super.callback(url, resp, status);
        // A failed request gives no response: an empty one takes the failure branch below.
        if (resp == null) {
            resp = new IssueListRequest();
        }
        if (resp.getStatus() != 200) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            fragment.refreshLayout.refreshComplete();
            // A failed page is no empty page: the list and its paging stay as they were for another try.
            fragment.footerView.setLoadText(OneBabyApplication.appResources.getString(R.string.net_exception));
            fragment.footerView.stopLoading();
            fragment.commodityLoading = false;
            return;
        }

        ArrayList<LotteryIssue> newIssues = resp.getIssueList();
        if (resp.getStatus() == 200 && newIssues.size() > 0 && !append) {
            // The page counter moves only for a non-empty result that is not an in-place page
            // replacement.
            fragment.page++;
        }
        // An empty reset result leaves the old list showing.
        if (reset && newIssues.size() > 0) {
            fragment.commodities.clear();
        }
        if (!reset && append) {
            // Replaces page pageIndex, counted from 1, in place: with pageSize 10 and pageIndex 2,
            // entries 10 to 19 are cut out and the new issues go in at 10. delLimit is clamped
            // when the last page is short.
            int delPosi = fragment.pageIndex - 1;
            int delStart = delPosi * fragment.pageSize;
            int delLimit = fragment.pageIndex * fragment.pageSize;
            if (delLimit > fragment.commodities.size()) {
                delLimit = fragment.commodities.size();
            }
            ArrayList<LotteryIssue> issuesBefore = new ArrayList<LotteryIssue>();
            ArrayList<LotteryIssue> issuesAfter = new ArrayList<LotteryIssue>();
            issuesBefore.addAll(fragment.commodities.subList(0, delStart));
            issuesAfter.addAll(fragment.commodities.subList(delLimit, fragment.commodities.size()));
            fragment.commodities.clear();
            fragment.commodities.addAll(issuesBefore);
            fragment.commodities.addAll(delStart, newIssues);
            fragment.commodities.addAll(issuesAfter);
            // drop later entries whose commodity id repeats an earlier one
            for (int i = 0; i < fragment.commodities.size() - 1; i++) {
                // Walking j downward keeps the indices still to be checked valid after each
                // removal.
                for (int j = fragment.commodities.size() - 1; j > i; j--) {
                    if (fragment.commodities.get(j).getGoods().getId() == fragment.commodities.get(i).getGoods().getId()) {
                        fragment.commodities.remove(j);
                    }
                }
            }
            // pageIndex is cleared once its page has been replaced.
            fragment.pageIndex = 0;
        } else {
            fragment.commodities.addAll(newIssues);
        }
        fragment.refreshLayout.refreshComplete();// 刷新完毕
        fragment.commodityAdapter.notifyDataSetChanged();
        if (newIssues.size() > 0) {
            fragment.pickRandomItems();
        }
        if (expire >= 0) {
            // Runs loadData(-1, true, false) after this response has updated the list and adapter.
            fragment.loadData(-1, true, false);
        }
        // A result shorter than pageSize counts as the last page: e.g. 7 issues with pageSize 10
        // set hasMore false and show the replenishment text.
        if (newIssues.size() < fragment.pageSize) {// 补货
            fragment.footerView.setLoadText(OneBabyApplication.appResources.getString(R.string.goods_replenishment));
            fragment.footerView.showLoadText();

            fragment.hasMore = false;
        } else {
            fragment.hasMore = true;
        }
        // Cleared on the success path here and on the failure path above.
        fragment.commodityLoading = false;
    }
}
