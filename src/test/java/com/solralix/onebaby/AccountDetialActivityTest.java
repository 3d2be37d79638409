/*
 * Robolectric tests of the account detail screen against the server from TestSupport. They seed
 * balance changes and purchases, open the screen, and check several behaviours: the income and
 * cost tabs swap lists, more rows load at the list end, an overlay copy of the tabs appears once
 * the header scrolls away, the balance refreshes on resume, and first pages that failed while the
 * server was stopped load when their tab is opened again. Waits use idleUntil with a condition
 * instead of fixed delays.
 */
package com.solralix.onebaby;

import static com.solralix.onebaby.PayActivityTest.ME;
import static com.solralix.onebaby.PayActivityTest.click;
import static com.solralix.onebaby.PayActivityTest.text;
import static com.solralix.onebaby.TestSupport.idleUntil;
import static com.solralix.onebaby.TestSupport.server;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AbstractAjaxCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountDetialActivityTest {

	static int rows(ListView list) {
		// Counts data rows only, because the adapter's count also includes the list's header and
		// footer views.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls a list to its end and lets it settle, as a fling to the bottom does. */
	static void scrollToEnd(ListView list) {
		// Selecting the last adapter position brings the end of the list on screen, and draining
		// the main looper lets layout and scroll callbacks run.
		list.setSelection(list.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		// Robolectric does not simulate a fling, so the list's registered scroll listener is read
		// from its private field and told directly that scrolling went idle.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void incomeAndCostTabsPageOnScroll() throws Exception {
		TestSupport.loginAs(ME);
		ShopCalls.buy(ME, ShopCalls.issue("Kindle", 10).getIssueId(), 1);
		// Eleven one-coin balance raises give the income list more entries than its first page of
		// ten, so the scroll at the end has a further page to fetch.
		for (int k = 0; k < 11; k++) {
			server().setBalance(ME, server().balanceOf(ME) + 1);
		}
		AccountDetialActivity detail = Robolectric.buildActivity(AccountDetialActivity.class).setup().get();
		ListView incomeList = (ListView) detail.findViewById(R.id.account_detial_rechange_list);
		// The first income page must hold exactly ten rows.
		idleUntil(() -> rows(incomeList) == 10);
		idleUntil(() -> text(detail, R.id.account_detial_gold).equals("当前余额：" + server().balanceOf(ME) + "夺宝币"));

		// Switching to the cost tab hides the income list. The purchase made above must then be
		// the cost list's first data row, named after the issued item, at a cost of one coin.
		click(detail, R.id.account_detial_consume);
		ListView costList = (ListView) detail.findViewById(R.id.account_detial_cost_list);
		assertEquals(View.GONE, incomeList.getVisibility());
		idleUntil(() -> rows(costList) > 0);
		// Position getHeaderViewsCount() is the first data row, past any header views.
		View row = costList.getAdapter().getView(costList.getHeaderViewsCount(), null, costList);
		assertEquals("Kindle", ((TextView) row.findViewById(R.id.trade_type)).getText().toString());
		assertEquals("-1夺宝币", ((TextView) row.findViewById(R.id.trade_money)).getText().toString());

		click(detail, R.id.account_detial_rechange);
		// Back on the income tab, reaching the end must load the next page and grow the list past
		// ten rows.
		scrollToEnd(incomeList);
		idleUntil(() -> rows(incomeList) > 10);
	}

	@Test
	public void overlayTabsShowOnceTheHeaderScrollsAwayAndBalanceRefreshesOnResume() {
		TestSupport.loginAs(ME);
		// Twelve balance changes fill the first page of ten with entries to spare.
		for (int k = 0; k < 12; k++) {
			server().setBalance(ME, server().balanceOf(ME) + 1);
		}
		ActivityController<AccountDetialActivity> controller = Robolectric.buildActivity(AccountDetialActivity.class).setup();
		AccountDetialActivity detail = controller.get();
		ListView incomeList = (ListView) detail.findViewById(R.id.account_detial_rechange_list);
		View overlay = detail.findViewById(R.id.camouflage_tabs);
		// The wait covers both the first page and the balance label, matching only the text around
		// the balance number.
		idleUntil(() -> rows(incomeList) == 10 && detail.goldText.getText().toString().contains("：" + server().balanceOf(ME) + "夺"));
		// While the header's own tabs are on screen, the overlay copy is INVISIBLE rather than
		// GONE.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		incomeList.setSelection(3); // the header and its tabs are off screen
		// Draining the looper runs the scroll callbacks that reveal the overlay.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// The overlay's cost tab must switch lists just as the header's tab does.
		overlay.findViewById(R.id.account_detial_consume).performClick();
		ListView costList = (ListView) detail.findViewById(R.id.account_detial_cost_list);
		assertEquals(View.GONE, incomeList.getVisibility());
		idleUntil(() -> costList.getVisibility() == View.VISIBLE && rows(costList) > 0);

		// The balance is changed only on the server, so the label can reach 77 only if pause then
		// resume fetches it again.
		server().setBalance(ME, 77);
		controller.pause().resume();
		idleUntil(() -> detail.goldText.getText().toString().equals("当前余额：77夺宝币"));
	}

	@Test
	public void listsWhoseFirstPageFailedOnTheNetworkLoadWhenTheirTabIsOpenedAgain() throws Exception {
		TestSupport.loginAs(ME);
		AccountDetialActivity detail;
		try {
			server().stop(); // no connection: both lists' first pages fail
			detail = Robolectric.buildActivity(AccountDetialActivity.class).setup().get();
			click(detail, R.id.account_detial_consume);
			// The sleep and the wait for zero active AndroidQuery requests let both failed
			// requests finish and post their callbacks before the main looper is drained.
			Thread.sleep(300);
			idleUntil(() -> AbstractAjaxCallback.getActiveCount() == 0);
			ShadowLooper.idleMainLooper();
		} finally {
			server();
		}
		// After the failed loads, a log-in, a balance change and a purchase give each list data.
		// Reopening each tab must then fetch the first page that failed earlier.
		TestSupport.loginAs(ME);
		server().setBalance(ME, server().balanceOf(ME) + 1);
		ShopCalls.buy(ME, ShopCalls.issue("Kindle", 10).getIssueId(), 1);
		ListView incomeList = (ListView) detail.findViewById(R.id.account_detial_rechange_list);
		ListView costList = (ListView) detail.findViewById(R.id.account_detial_cost_list);
		click(detail, R.id.account_detial_rechange);
		idleUntil(() -> rows(incomeList) > 0);
		click(detail, R.id.account_detial_consume);
		idleUntil(() -> rows(costList) > 0);
	}
}
