/*
 * Tests the pop-up shown for a won issue, once for a virtual prize and once for a physical one.
 * pop() first stores an order row the way the "my snatches" list would. It then builds PopActivity
 * with the win snapshot and prize order from ShopCalls.win packed in a nested Bundle. It also
 * checks that opening the pop-up marks the stored row as lucky. The tests then click the pop-up's
 * buttons and inspect the Intents it starts.
 */
package com.solralix.onebaby;

import static com.solralix.onebaby.PayActivityTest.click;
import static com.solralix.onebaby.PayActivityTest.started;
import static com.solralix.onebaby.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.db.SnatchOrderDao;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopActivityTest {

	@Before
	public void setUp() {
		TestSupport.loginAs(PayActivityTest.ME);
	}

	/** The pop-up as the issue detail opens it for a win the "my snatches" list has stored. */
	static PopActivity pop(GoodsOrderResponse win) {
		String uid = OneBabyApplication.userProfile.getUid();
		SnatchOrderTable row = new SnatchOrderTable();
		row.setGsid(win.getSnapshot().getIssueId());
		// The row must exist before the pop-up opens, because the pop-up changes it to the lucky
		// type, as the assertion below checks.
		SnatchOrderDao.getInstance().saveOrder(row, uid);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PopActivity.SNATCH_COMMODITY_EXTRA, win.getSnapshot());
		bundle.putSerializable(PopActivity.ORDER_INFO_EXTRA, win.getOrder());
		Intent intent = new Intent(OneBabyApplication.instance, PopActivity.class)
				.putExtra(PopActivity.POP_TYPE_EXTRA, PopActivity.TYPE_SNATCH_SUCCESS).putExtra(PopActivity.POP_BUNDLE_EXTRA, bundle);
		PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
		assertEquals("幸运号码：" + win.getSnapshot().getLuckyRecord().getLuckyNumber(), text(pop, R.id.luck_num));
		assertTrue(text(pop, R.id.publish_time).startsWith("揭晓时间："));
		assertEquals(SnatchOrderTable.TYPE_LUCKY, SnatchOrderDao.getInstance().queryOrder(uid, row.getGsid()).getCommodityType());
		return pop;
	}

	@Test
	public void virtualWinGoesHomeOrToAccountDetail() throws Exception {
		LotteryIssue issue = ShopCalls.issue("10元话费", 10);
		ShopCalls.buy(PayActivityTest.ME, issue.getIssueId(), 1);
		// The seed user buys a ticket and the issue is drawn with that user as winner, so the win
		// lookup returns a win.
		TestSupport.server().drawIssue(issue.getIssueId(), PayActivityTest.ME);
		PopActivity pop = pop(ShopCalls.win(issue.getIssueId()));

		// For a virtual prize the order button is hidden but still takes its space (INVISIBLE);
		// continue and account detail remain.
		assertEquals(View.INVISIBLE, pop.findViewById(R.id.sure_order).getVisibility());
		click(pop, R.id.continue_santch);
		// Continue returns home with 1001 under EXTRA_SHOW_FRAGMENT.
		assertEquals(1001, started(pop).getIntExtra(HomeActivity.EXTRA_SHOW_FRAGMENT, 0));
		click(pop, R.id.check_account_detial);
		assertEquals(AccountDetialActivity.class.getName(), started(pop).getComponent().getClassName());
	}

	@Test
	public void physicalWinOpensTheOrderConfirmPage() throws Exception {
		LotteryIssue issue = ShopCalls.issue("小米手环2", 30);
		// The drawn issue found here must already have the seed user as winner, or the win lookup
		// below would return no win.
		assertEquals(PayActivityTest.ME, issue.getLuckyRecord().getWinner().getMobile());
		GoodsOrderResponse win = ShopCalls.win(issue.getIssueId());
		PopActivity pop = pop(win);

		assertEquals(View.GONE, pop.findViewById(R.id.continue_santch_laout).getVisibility());
		click(pop, R.id.sure_order);
		Intent order = started(pop);
		assertEquals("order_commodity_fragment", order.getStringExtra("fragment_name"));
		assertEquals(String.valueOf(win.getOrder().getOrderId()), order.getBundleExtra("bundle").getString("orderId"));
		// Opening the order page also finishes the pop-up.
		assertTrue(pop.isFinishing());
	}
}
