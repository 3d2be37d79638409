/*
 * Tests the issue-detail screen: a header that follows the issue's status, paging and
 * pull-to-refresh of the participant list, the join button driven by the server's text status, the
 * countdown's end and the numbers dialog. Issues come either from the server (openIssue,
 * drawnForMe, manyVotes) or from local(), whose JSON exists only in the test. open() keeps the
 * ActivityController so that close() can destroy each screen. The tests read and drive the
 * screen's fields and callbacks directly.
 */
package com.solralix.onebaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.LuckyRecord;
import com.solralix.onebaby.entity.VoteTicket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SnatchDetialActivityTest {

	static final String ME = "13800138000";

	/**
	 * Set by open(); close() reads it after every test, so every test must call open().
	 */
	private ActivityController<SnatchDetialActivity> controller;

	@Before
	public void loggedOut() {
		// Tests start logged out; those that need the seed user log in themselves.
		OneBabyApplication.clearUser();
	}

	@After
	public void close() {
		// Skips a screen the test has already destroyed itself, as
		// theCountdownsSettingsObserverGoesWithItsScreen does.
		if (!controller.get().isDestroyed()) controller.destroy();
	}

	/** The server's open issue (status 10) of a commodity. */
	static JSONObject openIssue(String goodsId) {
		// Returns the lowest-numbered open issue of the commodity; once that issue is drawn, the
		// next call finds the following one.
		for (int id = 1; id < 1000000; id++) {
			JSONObject o = TestSupport.server().issue(String.valueOf(id));
			if (o != null && o.optInt("status") == 10 && goodsId.equals(o.optString("goodsId"))) {
				return o;
			}
		}
		throw new AssertionError("no open issue of " + goodsId);
	}

	/** A fresh issue may have no votes yet: another user joins it, so that its first load shows. */
	static JSONObject withAParticipant(JSONObject open) throws Exception {
		// The other user gets enough balance and buys one ticket, so the issue has at least one
		// participant to load.
		TestSupport.server().setBalance("13900000003", 1000);
		ShopCalls.buy("13900000003", open.getString("id"), 1);
		return TestSupport.server().issue(open.getString("id"));
	}

	static LotteryIssue issue(JSONObject o) throws Exception {
		LotteryIssue issue = new LotteryIssue();
		// Parsing a fresh copy lets the caller change its JSON later, as
		// theCountdownsEndReloadsTheIssueTheServerDrew does with put, without changing the JSON
		// this issue was read from.
		issue.fromJson(new JSONObject(o.toString()));
		return issue;
	}

	/** The seed user pays tickets of an issue from the balance through the shop's API; returns the vote id. */
	static String buy(String gsid, int num) throws Exception {
		String token = TestSupport.server().userByMobile(ME).optString("token");
		try (InputStream in = new URL("https://api.snatchshop.example/v/account/pay?token=" + token + "&gsid=" + gsid + "&num=" + num).openStream()) {
			// The vote id in attachment.vid lets aPullReloadsTheParticipantsFromPageOne find the
			// newest vote at the top of the list.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("attachment").getString("vid");
		}
	}

	/** An issue of commodity 2, drawn with the seed user (holding n numbers) as its winner. */
	static LotteryIssue drawnForMe(int n) throws Exception {
		// A balance of 100 covers the n tickets bought before the draw.
		TestSupport.server().setBalance(ME, 100);
		String id = openIssue("2").getString("id");
		buy(id, n);
		return issue(TestSupport.server().drawIssue(id, ME));
	}

	/** The open issue of commodity 1 with more than ten votes. */
	private static LotteryIssue manyVotes() throws Exception {
		TestSupport.server().setBalance(ME, 100);
		String id = openIssue("1").getString("id");
		// Eleven single-ticket buys give eleven votes, one more than the first page of ten, so a
		// second page exists.
		for (int k = 0; k < 11; k++) {
			buy(id, 1);
		}
		return issue(TestSupport.server().issue(id));
	}

	private static LotteryIssue local(int status) throws Exception {
		// This issue exists only locally; with 100 tickets and a stock of 40 the header reads 40
		// remaining, and status picks which header the tests see.
		return issue(new JSONObject("{id:'0',goodsId:'1',issue:7,status:" + status + ",ticket:100,stock:40,kickTime:600000,"
				+ "luckyUid:'u1',luckyNick:'小宝',luckyNumber:'10000003'}"));
	}

	private SnatchDetialActivity open(LotteryIssue issue) {
		controller = Robolectric.buildActivity(SnatchDetialActivity.class, new Intent(RuntimeEnvironment.getApplication(), SnatchDetialActivity.class)
				.putExtra(SnatchDetialActivity.REQUEST_TYPE_KEY, SnatchDetialActivity.TYPE_SNATCH)
				.putExtra(SnatchDetialActivity.REQUEST_SNATCH_INFO_KEY, issue)).setup();
		return controller.get();
	}

	private static View header(SnatchDetialActivity screen) {
		// Adapter position 0 is the header; participant rows start at position 1.
		return screen.listView.getAdapter().getView(0, null, screen.listView);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void scrollToEnd(ListView list) {
		// Selecting the last row, running the looper for 100 ms and then reporting an idle scroll
		// is what makes the listener load the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aDrawnIssueShowsItsWinnerAndOpensTheWinPopForTheWinner() throws Exception {
		TestSupport.loginAs(ME);
		LotteryIssue drawn = drawnForMe(2);
		SnatchDetialActivity screen = open(drawn);
		// For the winner the screen starts PopActivity by itself once the issue has loaded.
		TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

		assertEquals("获奖者：" + drawn.getLuckyRecord().getWinner().getNick(), text(header(screen), R.id.luck_user_nick));
		assertEquals("幸运号码：" + drawn.getLuckyRecord().getLuckyNumber(), text(header(screen), R.id.snatch_pool));
		assertEquals(PopActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPullReloadsTheParticipantsFromPageOne() throws Exception {
		LotteryIssue open = manyVotes();
		SnatchDetialActivity screen = open(open);
		// First page: ten of the eleven votes.
		TestSupport.idleUntil(() -> screen.participants.size() == 10);
		String vote = buy(open.getIssueId(), 1);

		// the pull's handler, as the layout calls it when the list is pulled down
		new SnatchDetailRefreshHandler(screen).onRefreshBegin(screen.refreshLayout);
		// The reload replaces the list instead of appending to it: newest vote first, ten rows,
		// and the page number back to 1.
		TestSupport.idleUntil(() -> screen.participants.get(0).getId().equals(vote));
		assertEquals(10, screen.participants.size());
		assertEquals(1, screen.pageNo);
		View row = screen.listView.getAdapter().getView(1, null, screen.listView);
		// Row 1 is the first participant; its nick starts with the seed user's.
		assertTrue(text(row, R.id.nick).startsWith(TestSupport.server().userByMobile(ME).optString("nick")));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextParticipants() throws Exception {
		SnatchDetialActivity screen = open(manyVotes());
		TestSupport.idleUntil(() -> screen.participants.size() == 10);

		scrollToEnd(screen.listView);
		// a drag and a fling that come to rest again while that page is on its way
		touchAndFling(screen.listView);
		TestSupport.idleUntil(() -> screen.participants.size() > 10);
		assertEquals(2, screen.pageNo);
		HashSet<String> ids = new HashSet<String>();
		for (LuckyRecord record : screen.participants) {
			ids.add(record.getId());
		}
		assertEquals(screen.participants.size(), ids.size());
	}

	static void touchAndFling(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void aPullWithoutNetworkEndsTheRefresh() throws Exception {
		SnatchDetialActivity screen = open(manyVotes());
		TestSupport.idleUntil(() -> screen.participants.size() == 10);
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means offline, so the pull below must fail fast.
		shadowOf(network).setActiveNetworkInfo(null);

		screen.refreshLayout.autoRefresh(true, 0);
		// autoRefresh starts with no delay; one second of looper time lets it check the network,
		// show the toast and stop refreshing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.refreshLayout.isRefreshing());
	}

	@Test
	public void theJoinButtonNamesTheIssueInProgressGivenByTheServer() throws Exception {
		LotteryIssue drawn = issue(TestSupport.server().drawIssue(openIssue("3").getString("id")));
		// The first open issue of commodity 3 is drawn and then the next one, so the button must
		// name the third, now open, issue; e.g. issues A and B drawn, C open gives C's number.
		TestSupport.server().drawIssue(openIssue("3").getString("id"));
		String expected = "第" + CommonUtils.formatNumber(openIssue("3").getInt("issue")) + "期火热进行中";

		SnatchDetialActivity screen = open(drawn);
		TestSupport.idleUntil(() -> screen.actionButton.getText().toString().equals(expected));
		// Full alpha: the button looks enabled.
		assertEquals(1.0f, screen.actionButton.getAlpha(), 0);
	}

	@Test
	public void myNumbersOpenInADialogWithTheLuckyNumberInRed() throws Exception {
		TestSupport.loginAs(ME);
		LotteryIssue drawn = drawnForMe(6);
		SnatchDetialActivity screen = open(drawn);
		// Six tickets give six numbers to lay out.
		TestSupport.idleUntil(() -> screen.luckyNumbers.size() == 6);

		header(screen).findViewById(R.id.my_snatch_num).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = (ListView) dialog.findViewById(R.id.user_luck_num);
		// Six numbers at four per row make two rows.
		assertEquals(2, rows.getAdapter().getCount());
		String lucky = drawn.getLuckyRecord().getLuckyNumber();
		// The row holding the lucky number is found by its text; its first red span must cover
		// exactly that number.
		int row = text(rows.getAdapter().getView(0, null, rows), R.id.user_luck_num).contains(lucky) ? 0 : 1;
		Spanned numbers = (Spanned) ((TextView) rows.getAdapter().getView(row, null, rows)).getText();
		ForegroundColorSpan[] spans = numbers.getSpans(0, numbers.length(), ForegroundColorSpan.class);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		assertEquals(lucky, numbers.subSequence(numbers.getSpanStart(spans[0]), numbers.getSpanEnd(spans[0])).toString());
	}

	@Test
	public void theHeaderFollowsTheIssueStatus() throws Exception {
		SnatchDetialActivity screen = open(local(10));
		assertNotNull(header(screen).findViewById(R.id.snatch_progressbar));
		assertEquals("剩余：40人次", text(header(screen), R.id.snatch_surplus_pool));
		assertEquals("立即夺宝", screen.actionButton.getText().toString());

		// The fields are set directly, so the header is rebuilt and then refreshed; without both
		// steps the old status would stay on screen.
		screen.snatchInfo = local(15);
		screen.buildHeaderView();
		screen.refreshDetail();
		assertEquals(View.VISIBLE, header(screen).findViewById(R.id.snatch_count_down).getVisibility());
		assertEquals(View.GONE, header(screen).findViewById(R.id.snatch_count_down_misk).getVisibility());

		screen.snatchInfo = local(20);
		screen.buildHeaderView();
		screen.refreshDetail();
		assertEquals(View.GONE, header(screen).findViewById(R.id.snatch_count_down).getVisibility());
		assertEquals("正在等待时时彩开奖结果…", text(header(screen), R.id.snatch_count_down_misk));

		screen.snatchInfo = local(30);
		screen.buildHeaderView();
		screen.refreshDetail();
		assertEquals("获奖者：小宝", text(header(screen), R.id.luck_user_nick));
		assertEquals("计算详情", text(screen.findViewById(android.R.id.content), R.id.action_view));
	}

	@Test
	public void theCountdownsSettingsObserverGoesWithItsScreen() throws Exception {
		SnatchDetialActivity screen = open(local(15));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The countdown registers one observer on system settings while it runs, and destroying
		// the screen must remove it.
		assertEquals(1, shadowOf(screen.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
		controller.destroy();
		assertTrue(shadowOf(screen.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	@Test
	public void theJoinButtonFollowsEachTextStatus() throws Exception {
		SnatchDetialActivity screen = open(local(30));
		answerText(screen, "{status:401}");
		assertEquals("立即夺宝", screen.actionButton.getText().toString());
		answerText(screen, "{status:402,attachment:{issue:9}}");
		// Status 402 with issue 9 shows the issue padded to four digits with full alpha, as the
		// server's issue-in-progress label.
		assertEquals("第0009期火热进行中", screen.actionButton.getText().toString());
		assertEquals(1.0f, screen.actionButton.getAlpha(), 0);

		// 403 dims the button to 0.25 and sets the stock to 0, so the issue can no longer be
		// bought.
		answerText(screen, "{status:403}");
		assertEquals("商品已下架", screen.actionButton.getText().toString());
		assertEquals(0.25f, screen.actionButton.getAlpha(), 0);
		assertEquals(0, screen.snatchInfo.getStock());
	}

	private static void answerText(SnatchDetialActivity screen, String json) throws Exception {
		SnatchDetailJsonCallback holder = new SnatchDetailJsonCallback(screen);
		// The reply is parsed into the holder first, because the status callback reads it from the
		// holder passed as its result; the AjaxStatus is null.
		holder.onResponse(new JSONObject(json));
		new SnatchDetailStatusCallback(screen).callback("", holder, null);
	}

	@Test
	public void theNumbersDialogPutsFourNumbersARowAndMarksNothingForOthers() throws Exception {
		SnatchDetialActivity screen = open(local(30));
		// Five numbers fill one row of four and a second row of one; 10000003 is the issue's lucky
		// number but gets no red, since nobody is logged in.
		for (long n = 10000001; n <= 10000005; n++) {
			VoteTicket ticket = new VoteTicket();
			ticket.setNumber(n);
			screen.luckyNumbers.add(ticket);
		}
		ListView rows = new ListView(screen);
		assertEquals(2, screen.luckNumAdapter.getCount());
		assertEquals("10000001  10000002  10000003  10000004", text(screen.luckNumAdapter.getView(0, null, rows), R.id.user_luck_num));
		assertEquals("10000005  ", text(screen.luckNumAdapter.getView(1, null, rows), R.id.user_luck_num));
		Spanned numbers = (Spanned) ((TextView) screen.luckNumAdapter.getView(0, null, rows)).getText();
		assertEquals(0, numbers.getSpans(0, numbers.length(), ForegroundColorSpan.class).length);
	}

	@Test
	public void theCountdownsEndReloadsTheIssueTheServerDrew() throws Exception {
		JSONObject open = withAParticipant(openIssue("8"));
		SnatchDetialActivity screen = open(issue(open));
		TestSupport.idleUntil(() -> !screen.participants.isEmpty());
		// the issue sold out and counts down a minute; the server draws it, the timer reaches its end
		screen.snatchInfo = issue(open.put("status", 15).put("kickTime", 60000));
		screen.buildHeaderView();
		screen.refreshDetail();
		LotteryIssue drawn = issue(TestSupport.server().drawIssue(open.getString("id")));
		// Setting the end to now makes the timer finish on its next tick, which reloads the issue
		// until the server's drawn status 30 arrives.
		screen.countDownTimer.setEndTime(System.currentTimeMillis());
		TestSupport.idleUntil(() -> screen.snatchInfo.getStatus() == 30);
		assertEquals("获奖者：" + drawn.getLuckyRecord().getWinner().getNick(), text(header(screen), R.id.luck_user_nick));
	}

	@Test
	public void theActionButtonPaysAnOpenIssueAndOpensTheCommodityOfADrawnOne() throws Exception {
		JSONObject open = withAParticipant(openIssue("10"));
		SnatchDetialActivity screen = open(issue(open));
		TestSupport.idleUntil(() -> !screen.participants.isEmpty());
		screen.actionButton.performClick();
		Intent pay = shadowOf(screen).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// For an open issue the button opens the pay screen with that same issue.
		assertEquals(open.getString("id"), ((LotteryIssue) pay.getSerializableExtra(PayActivity.SNATCH_COMMODITY_KEY)).getIssueId());

		TestSupport.server().drawIssue(open.getString("id"));
		// After the draw a pull reloads the issue; the button then names the next open issue, and
		// clicking it opens the commodity detail instead of paying.
		new SnatchDetailRefreshHandler(screen).onRefreshBegin(screen.refreshLayout);
		String next = "第" + CommonUtils.formatNumber(openIssue("10").getInt("issue")) + "期火热进行中";
		TestSupport.idleUntil(() -> screen.snatchInfo.getStatus() == 30 && screen.actionButton.getText().toString().equals(next));
		screen.actionButton.performClick();
		assertEquals(CommodityDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRuleLinkOpensTheRulePageOfTheIssue() throws Exception {
		LotteryIssue open = issue(openIssue("10"));
		SnatchDetialActivity screen = open(open);
		screen.findViewById(R.id.action_view).performClick();
		// The rule link starts UserActivity; building it from that Intent shows the rule page,
		// whose web view loads the rule URL for this issue's id.
		UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("揭晓规则", text(page.findViewById(android.R.id.content), R.id.title));
		WebView web = (WebView) page.findViewById(R.id.web);
		assertEquals("http://www.snatchshop.example/goodsissue/rule.html?gsid=" + open.getIssueId(), shadowOf(web).getLastLoadedUrl());
	}
}
