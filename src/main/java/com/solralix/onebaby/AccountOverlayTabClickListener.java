/*
 * Another click handler for the same two tabs of AccountDetialActivity: it flips currentTab and
 * sets every line view, text, background and list visibility directly from the activity's fields.
 * It reaches the same final view state as AccountHeaderTabClickListener but does not call
 * updateTabsVisibility. A switch to a tab whose entry list is empty requests that tab's first page
 * with refresh true, and the load callbacks clear old rows only once new ones arrive.
 */
package com.solralix.onebaby;

import android.view.View;

/**
 * Switches the account detail screen between the recharge tab (currentTab 1) and the consume tab
 * (currentTab 2). Each switch swaps the red and gold line views and texts, the tab backgrounds and
 * the visible list.
 */
class AccountOverlayTabClickListener implements View.OnClickListener {
    /**
     * Owner of all the views and state this listener changes; it keeps no state of its own.
     */
    final AccountDetialActivity activity;

    AccountOverlayTabClickListener(AccountDetialActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Works on the clicked view's id, so one instance can serve both tab views; other ids fall
        // through with no effect.
        switch (view.getId()) {
            case R.id.account_detial_rechange:
                // Only a move from tab 2 to tab 1 does anything. A click on the active tab, or any
                // other currentTab value, is ignored.
                if (activity.currentTab != AccountDetialActivity.TAB_INCOME) {
                    if (activity.currentTab == AccountDetialActivity.TAB_COST) {
                        activity.currentTab = AccountDetialActivity.TAB_INCOME;
                        // Red line under the selected tab, gold line under the other one.
                        activity.redlineRechargeView.setVisibility(View.VISIBLE);
                        activity.redlineConsumeView.setVisibility(View.INVISIBLE);
                        activity.goldlineRechargeView.setVisibility(View.INVISIBLE);
                        activity.goldlineConsumeView.setVisibility(View.VISIBLE);
                        // The selected tab gets app_theme_write_bg and the other gets the gold
                        // background.
                        activity.rechargeView.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.app_theme_write_bg));
                        activity.consumeView.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.account_detial_gold_back));
                        // The texts follow the same pattern as the lines: red for the selected
                        // tab, gold for the other.
                        activity.redlineRechargeText.setVisibility(View.VISIBLE);
                        activity.redlineConsumeText.setVisibility(View.INVISIBLE);
                        activity.goldlineRechargeText.setVisibility(View.INVISIBLE);
                        activity.goldlineConsumeText.setVisibility(View.VISIBLE);
                        // Tab titles use app_theme_write_bg when selected and
                        // account_detial_gold_back otherwise, matching rechargeView and
                        // consumeView above.
                        activity.rechargeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.app_theme_write_bg));
                        activity.consumeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.account_detial_gold_back));
                        // GONE on the hidden list removes it from layout, so only one list takes
                        // space at a time.
                        activity.rechargeList.setVisibility(View.VISIBLE);
                        activity.costList.setVisibility(View.GONE);
                        // A load starts only when this entry list is empty, so later switches keep
                        // the entries already fetched.
                        if (activity.incomeEntries.size() == 0) {
                            activity.loadIncome(true);
                            // This break only leaves the switch early; the outer break would
                            // follow anyway.
                            break;
                        }
                    }
                }
                break;
            case R.id.account_detial_consume:
                // Mirrors the recharge case: it acts only on a move from tab 1 to tab 2.
                if (activity.currentTab != AccountDetialActivity.TAB_COST) {
                    if (activity.currentTab == AccountDetialActivity.TAB_INCOME) {
                        // From here on every setting is the exact inverse of the recharge branch;
                        // an edit to one branch needs the matching edit in the other.
                        activity.currentTab = AccountDetialActivity.TAB_COST;
                        activity.redlineRechargeView.setVisibility(View.INVISIBLE);
                        activity.redlineConsumeView.setVisibility(View.VISIBLE);
                        activity.goldlineRechargeView.setVisibility(View.VISIBLE);
                        activity.goldlineConsumeView.setVisibility(View.INVISIBLE);
                        activity.rechargeView.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.account_detial_gold_back));
                        activity.consumeView.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.app_theme_write_bg));
                        activity.redlineRechargeText.setVisibility(View.INVISIBLE);
                        activity.redlineConsumeText.setVisibility(View.VISIBLE);
                        activity.goldlineRechargeText.setVisibility(View.VISIBLE);
                        activity.goldlineConsumeText.setVisibility(View.INVISIBLE);
                        activity.rechargeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.account_detial_gold_back));
                        activity.consumeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(R.color.app_theme_write_bg));
                        activity.rechargeList.setVisibility(View.GONE);
                        activity.costList.setVisibility(View.VISIBLE);
                        // Only an empty costEntries triggers a refresh load; returning to a tab
                        // already filled shows the old rows without a request.
                        if (activity.costEntries.size() == 0) {
                            activity.loadCost(true);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
