/*
 * Handles clicks on the two tab headers of AccountDetialActivity by flipping currentTab and
 * repainting every tab indicator through the activity's fields. TAB_INCOME shows rechargeList and
 * TAB_COST shows costList; the other list is set GONE, and updateTabsVisibility is told which list
 * is now shown. When the newly shown tab has no entries yet, its first page is requested with
 * refresh true.
 */
package com.solralix.onebaby;

import android.view.View;

/**
 * Switches the account detail screen between tab 1 (recharge) and tab 2 (consume), updating every
 * indicator view and swapping which list is visible.
 */
class AccountHeaderTabClickListener implements View.OnClickListener {

	/**
	 * The screen whose views and state are changed; all work goes through its package-visible
	 * fields.
	 */
	final AccountDetialActivity activity;
	AccountHeaderTabClickListener(AccountDetialActivity accountDetialActivity) {
		activity = accountDetialActivity;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id, so this one listener can be set on both tab
		// headers.
		switch (v.getId()) {
		case R.id.account_detial_rechange:
			// Only a switch from the other tab does anything. Clicking the current tab, or any
			// currentTab value other than 1 or 2, changes nothing.
			if (activity.currentTab != AccountDetialActivity.TAB_INCOME) {
				if (activity.currentTab == AccountDetialActivity.TAB_COST) {
					// The two branches mirror each other: each sets the exact opposite
					// visibilities and colors of the other, so any edit must be made in both.
					activity.currentTab = AccountDetialActivity.TAB_INCOME;

					// set text visibility
					activity.redlineRechargeText.setVisibility(View.VISIBLE);
					activity.redlineConsumeText.setVisibility(View.INVISIBLE);
					activity.goldlineRechargeText.setVisibility(View.INVISIBLE);
					activity.goldlineConsumeText.setVisibility(View.VISIBLE);

					// set tab title background
					activity.rechargeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.app_theme_write_bg));
					// The selected tab title gets app_theme_write_bg and the other gets
					// account_detial_gold_back; rechargeView and consumeView below follow the same
					// rule.
					activity.consumeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.account_detial_gold_back));

					// set selected line
					activity.redlineRechargeView.setVisibility(View.VISIBLE);
					activity.redlineConsumeView.setVisibility(View.INVISIBLE);
					activity.goldlineRechargeView.setVisibility(View.INVISIBLE);
					activity.goldlineConsumeView.setVisibility(View.VISIBLE);
					
					// set selected tab
					activity.rechargeView.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.app_theme_write_bg));
					activity.consumeView.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.account_detial_gold_back));

					// set list visibility
					activity.rechargeList.setVisibility(View.VISIBLE);
					// GONE rather than INVISIBLE, so the hidden list takes no layout space.
					activity.costList.setVisibility(View.GONE);
					// Called after both list visibilities are set, passing the list that is now
					// visible.
					activity.updateTabsVisibility(activity.rechargeList);

					// Loading only an empty tab means switching back and forth keeps rows already
					// fetched and their page counter, instead of reloading from page one each
					// time.
					if (activity.incomeEntries.size() == 0) {
						activity.loadIncome(true);
					}
				}
			}
			break;
		// Mirror of the recharge case: it acts only when moving from TAB_INCOME to TAB_COST.
		case R.id.account_detial_consume:
			if (activity.currentTab != AccountDetialActivity.TAB_COST) {
				if (activity.currentTab == AccountDetialActivity.TAB_INCOME) {
					activity.currentTab = AccountDetialActivity.TAB_COST;

					// set text visibility
					activity.redlineRechargeText.setVisibility(View.INVISIBLE);
					activity.redlineConsumeText.setVisibility(View.VISIBLE);
					activity.goldlineRechargeText.setVisibility(View.VISIBLE);
					activity.goldlineConsumeText.setVisibility(View.INVISIBLE);

					// set tab title background
					activity.rechargeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.account_detial_gold_back));
					activity.consumeTab.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.app_theme_write_bg));

					// set selected line
					activity.redlineRechargeView.setVisibility(View.INVISIBLE);
					activity.redlineConsumeView.setVisibility(View.VISIBLE);
					activity.goldlineRechargeView.setVisibility(View.VISIBLE);
					activity.goldlineConsumeView.setVisibility(View.INVISIBLE);
					
					// set selected tab
					activity.rechargeView.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.account_detial_gold_back));
					activity.consumeView.setBackgroundColor(OneBabyApplication.appResources.getColor(
							R.color.app_theme_write_bg));

					// set list visibility
					activity.rechargeList.setVisibility(View.GONE);
					activity.costList.setVisibility(View.VISIBLE);
					activity.updateTabsVisibility(activity.costList);

					// Same rule as the income tab: an empty costEntries starts a refresh load,
					// otherwise the old rows stay.
					if (activity.costEntries.size() == 0) {
						activity.loadCost(true);
					}
				}
			}
			break;

		// Clicks from any other view id are ignored.
		default:
			break;
		}
		
	}

}
