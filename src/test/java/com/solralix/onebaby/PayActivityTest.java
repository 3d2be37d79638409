/*
 * Robolectric tests that run the pay screen through whole purchases against the server that
 * TestSupport.server() returns. open() builds PayActivity with an issue extra and waits for the
 * balance to load. Clicks then choose a channel and pay, and dialogSaying() and started() run the
 * looper until the app shows the expected dialog or starts an Intent. Each outcome is checked
 * twice: on screen, and in the server's balance and stock. The PaySuccessProActivity built from
 * the started Intent shows the bought numbers. The static helpers are also used by the pop-up and
 * recharge tests.
 */
package com.solralix.onebaby;

import static com.solralix.onebaby.TestSupport.idleUntil;
import static com.solralix.onebaby.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.AppConfigRequest;
import com.solralix.onebaby.order.WebFragment;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/**
	 * Mobile number of the user every pay test logs in as; PopActivityTest and
	 * ReChargeActivityTest reuse it.
	 */
	static final String ME = "13800138000";

	@Before
	public void setUp() {
		// The channel flags are static and countIsLimitedByStockAndBalance turns one off without
		// restoring it, so they are set again before every test.
		TestSupport.loginAs(ME);
		// user/init.json's payChannels turn Alipay and WeChat on
		AppConfigRequest.hasPayChannel1 = 1;
		AppConfigRequest.hasPayChannel2 = 1;
	}

	static PayActivity open(LotteryIssue issue) {
		Intent intent = new Intent(OneBabyApplication.instance, PayActivity.class).putExtra(PayActivity.SNATCH_COMMODITY_KEY, issue);
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// The balance text stays empty until the account data has loaded, so returning earlier
		// would let a test read or click a screen that is still loading.
		idleUntil(() -> text(activity, R.id.user_balance).length() > 0);
		return activity;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static AlertDialog dialogSaying(String words) {
		// Matches only the latest dialog and only by contained words, so two dialogs in a row
		// (confirm, then the short-stock offer) each wait until the newest one carries their own
		// words.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(words));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static Intent started(android.app.Activity activity) {
		// peek waits without consuming; get then removes the Intent, so a later started() call on
		// the same activity sees the next one.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static List<String> shownNumbers(PaySuccessProActivity result) {
		LinearLayout numbers = (LinearLayout) result.findViewById(R.id.my_luck_num_layout);
		// All numbers sit as whitespace-separated text in the layout's first child; trim keeps a
		// leading space from producing an empty first element, e.g. " 10000001  10000002" gives
		// two numbers.
		return Arrays.asList(((TextView) numbers.getChildAt(0)).getText().toString().trim().split("\\s+"));
	}

	/** Pays with the balance: confirm, then the server's numbers reach the result screen. */
	static PaySuccessProActivity payFromBalance(PayActivity pay) {
		// Chooses balance payment, then submits; the confirm dialog appears before anything is
		// charged.
		click(pay, R.id.yu_e_pay);
		click(pay, R.id.pay_lottery);
		dialogSaying("确认支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent result = started(pay);
		// Robolectric only records the started Intent, so the result screen is built by hand from
		// it.
		assertEquals(PaySuccessProActivity.class.getName(), result.getComponent().getClassName());
		return Robolectric.buildActivity(PaySuccessProActivity.class, result).setup().get();
	}

	@Test
	public void buysFiveTicketsFromBalanceAndShowsTheNumbers() {
		LotteryIssue issue = ShopCalls.issue("Kindle", 10);
		int balance = server().balanceOf(ME);
		PayActivity pay = open(issue);
		// The screen opens with a count of 5 at one coin each, so 5 is also the expected number of
		// tickets, the drop in balance and the drop in stock below.
		assertEquals("共计： 5 夺宝币", text(pay, R.id.total_fee));
		assertEquals("当前余额：" + balance, text(pay, R.id.user_balance));

		PaySuccessProActivity result = payFromBalance(pay);
		List<String> numbers = shownNumbers(result);
		assertEquals(5, numbers.size());
		for (String number : numbers) {
			assertTrue(number, Integer.parseInt(number) >= 10000001);
		}
		assertEquals(balance - 5, server().balanceOf(ME));
		assertEquals(issue.getStock() - 5, server().issue(issue.getIssueId()).optInt("stock"));
		// Five numbers fit without the expand control, which numbersBeyondTwelveHideBehindExpand
		// shows only beyond twelve.
		assertEquals(View.GONE, result.findViewById(R.id.luck_num_spread).getVisibility());

		click(result, R.id.checkProgerss);
		Intent detail = started(result);
		assertEquals(SnatchDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(issue.getIssueId(), detail.getStringExtra("commodity_request_id"));
		click(result, R.id.connectionSnatch);
		// The second button leads to the home screen with 1001 in show_fragment_sign, the same
		// value the pop-up and recharge tests check.
		assertEquals(1001, started(result).getIntExtra("show_fragment_sign", 0));
	}

	@Test
	public void alipayAnswersUnpaidAndShowsTheError() {
		LotteryIssue issue = ShopCalls.issue("乐高动物园", 10);
		int balance = server().balanceOf(ME);
		PayActivity pay = open(issue);
		click(pay, R.id.zfb_pay);
		click(pay, R.id.pay_lottery);
		// The Alipay path ends in the unpaid toast here; nothing is started and neither balance
		// nor stock moves, so nothing was charged.
		idleUntil(() -> "支付未完成，请重新支付".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals(balance, server().balanceOf(ME));
		assertEquals(issue.getStock(), server().issue(issue.getIssueId()).optInt("stock"));
	}

	@Test
	public void tooFewLeftOffersToBuyTheRest() throws Exception {
		LotteryIssue issue = ShopCalls.issue("京东E卡50元", 10);
		PayActivity pay = open(issue);
		// Another user buys all but 3 after the screen opened, so the screen still holds the old
		// stock and asks for 5 when only 3 are left.
		ShopCalls.buy("13900000001", issue.getIssueId(), issue.getStock() - 3);

		click(pay, R.id.yu_e_pay);
		click(pay, R.id.pay_lottery);
		dialogSaying("确认支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the offer lowers the count to 3 and pays for those 3, which the count field
		// and the result screen both show.
		dialogSaying("本期仅剩3人次").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PaySuccessProActivity result = Robolectric.buildActivity(PaySuccessProActivity.class, started(pay)).setup().get();
		assertEquals("3", text(pay, R.id.current_counnt));
		assertEquals(3, shownNumbers(result).size());
	}

	@Test
	public void soldOutShowsTheSoldOutDialog() {
		LotteryIssue issue = ShopCalls.issue("飞科吹风机", 10);
		PayActivity pay = open(issue);
		// The issue is drawn after the screen opened, so only the stock check made on paying finds
		// it sold out.
		server().drawIssue(issue.getIssueId());

		click(pay, R.id.zfb_pay);
		click(pay, R.id.pay_lottery);
		dialogSaying("本期已售罄").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("本期剩余：0人次", text(pay, R.id.residue_count));
		// Confirming the sold-out dialog sets the remaining count to 0 and opens the commodity
		// detail for the same issue under the "snatch" extra.
		Intent detail = started(pay);
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(issue.getIssueId(), ((LotteryIssue) detail.getSerializableExtra("snatch")).getIssueId());
	}

	@Test
	public void failedStockCheckAndLostPayResultEndTheWait() {
		PayActivity pay = open(ShopCalls.issue("Kindle", 10));
		// the token went stale (a login elsewhere): the stock check answers 401
		OneBabyApplication.userProfile.setToken("stale");
		click(pay, R.id.zfb_pay);
		click(pay, R.id.pay_lottery);
		idleUntil(() -> "支付出错，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// Both the error toast and a closed progress dialog are required; a dialog left showing
		// would keep the user waiting after the error.
		assertFalse(pay.progressDialog.isShowing());

		// the pay result request got no reply (network failure)
		new SnatchResultCallback(pay).callback("", null, new AjaxStatus());
		dialogSaying("很遗憾，本期已满员");
	}

	@Test
	public void countIsLimitedByStockAndBalance() {
		// Hides WeChat for this test only; setUp turns it back on for the next one.
		AppConfigRequest.hasPayChannel2 = 0;
		LotteryIssue issue = ShopCalls.issue("10元话费", 10);
		// The local stock of 3 is below the default count of 5 and the server balance is set to 2,
		// so the count is clamped to 3, which exceeds the balance.
		issue.setStock(3);
		int balance = server().balanceOf(ME);
		server().setBalance(ME, 2);
		// The server's balance outlives the test, so finally restores it even when an assertion
		// fails.
		try {
			PayActivity pay = open(issue);
			assertEquals(issue.getGoods().getName(), text(pay, R.id.commodity_name));
			assertEquals("第" + issue.getIssueNumber() + "期", text(pay, R.id.lottery_issue));
			assertEquals(View.GONE, pay.findViewById(R.id.weixin_pay).getVisibility());
			// count 3 (the stock) is above the balance 2: balance pay is off, Alipay chosen
			assertEquals("3", text(pay, R.id.current_counnt));
			assertFalse(pay.findViewById(R.id.yu_e_pay).isClickable());
			assertTrue(((CheckBox) pay.findViewById(R.id.zhifu_pay_check)).isChecked());

			click(pay, R.id.add_count);
			// Raising the count past the stock is refused with a toast and leaves the count at 3.
			assertEquals("本期剩余人次不足", ShadowToast.getTextOfLatestToast());
			assertEquals("3", text(pay, R.id.current_counnt));
			((TextView) pay.findViewById(R.id.current_counnt)).setText("9");
			// Typing 9, above the stock of 3, makes the screen empty the field rather than accept
			// it.
			assertEquals("", text(pay, R.id.current_counnt));
			((TextView) pay.findViewById(R.id.current_counnt)).setText("3");
			// Lowering 3 to 2 makes the total 2, which the balance of 2 covers, so balance payment
			// becomes clickable again.
			click(pay, R.id.reduce_count);
			assertEquals("共计： 2 夺宝币", text(pay, R.id.total_fee));
			assertTrue(pay.findViewById(R.id.yu_e_pay).isClickable());
		} finally {
			server().setBalance(ME, balance);
		}
	}

	@Test
	public void numbersBeyondTwelveHideBehindExpand() {
		ArrayList<String> numbers = new ArrayList<String>();
		// Thirteen numbers: one more than the twelve shown before expanding.
		for (int k = 1; k <= 13; k++) {
			numbers.add(String.valueOf(10000000 + k));
		}
		Intent intent = new Intent(OneBabyApplication.instance, PaySuccessProActivity.class)
				.putExtra(PaySuccessProActivity.SNATCH_COMMODITY, ShopCalls.issue("Kindle", 10))
				.putStringArrayListExtra(PaySuccessProActivity.SNATCH_NUM_LIST, numbers);
		PaySuccessProActivity result = Robolectric.buildActivity(PaySuccessProActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, result.findViewById(R.id.luck_num_spread).getVisibility());
		assertEquals(12, shownNumbers(result).size());
		// Expanding shows all 13 in their original order and changes the control's label to the
		// collapse text.
		click(result, R.id.luck_num_spread);
		assertEquals(numbers, shownNumbers(result));
		assertEquals("收起↑", text(result, R.id.luck_num_spread));
	}

	@Test
	public void activityBannerShowsWhenInitTurnsItOnAndCloses() throws Exception {
		// The config must be in place before the screen is created, because the banner reads it
		// then; the pid 6201 entry supplies the banner's link.
		OneBabyApplication.appEntity.fromJson(new JSONObject("{activityEnabled:true,activity11PlacardModelList:[{pid:6201,url:'http://www.shop.example/activity.html'}]}"));
		PayActivity pay = open(ShopCalls.issue("Kindle", 10));
		assertEquals(View.VISIBLE, pay.banner.getVisibility());
		click(pay, R.id.banner_img);
		// The link reaches the web page inside the "bundle" extra under WebFragment.URL_KEY.
		assertEquals("http://www.shop.example/activity.html", started(pay).getBundleExtra("bundle").getString(WebFragment.URL_KEY));
		click(pay, R.id.banner_close);
		assertEquals(View.GONE, pay.banner.getVisibility());
	}

	@Test
	public void thePayResultReloadsMySnatches() throws Exception {
		// This user has no issue counting down, so a newly bought issue can reach the top of the
		// list.
		String other = "13900000002"; // holds no issue counting down
		TestSupport.loginAs(other);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.onebaby_fragment);
		idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG_ONEBABY_FRAGMENT) != null);
		Fragment tab = home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG_ONEBABY_FRAGMENT);
		ListView all = (ListView) tab.getView().findViewById(R.id.user_baby_list);
		// Waiting for more than one row ensures the first load is done, so a later change at row 0
		// can only come from a reload.
		idleUntil(() -> all.getAdapter().getCount() > 1);
		LotteryIssue issue = ShopCalls.issue("苏泊尔炒锅", 10);
		ShopCalls.buy(other, issue.getIssueId(), 1);
		// Only the result screen is created, with an empty number list; its creation alone must
		// make the list reload with the new issue first.
		Robolectric.buildActivity(PaySuccessProActivity.class, new Intent().putExtra(PaySuccessProActivity.SNATCH_COMMODITY, issue)
				.putStringArrayListExtra(PaySuccessProActivity.SNATCH_NUM_LIST, new ArrayList<String>())).setup();
		idleUntil(() -> issue.getIssueId().equals(((LotteryIssue) all.getAdapter().getItem(0)).getIssueId()));
	}
}
