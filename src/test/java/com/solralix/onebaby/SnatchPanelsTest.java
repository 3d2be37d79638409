/*
 * Drives the commodity detail screen under Robolectric and checks each screen it opens for one
 * lottery issue. openFromCommodityDetail builds the detail with the issue in the "snatch" extra
 * and waits until the chosen entry view has a click listener. It then taps the entry, asserts the
 * class of the activity the detail started, and builds that activity from the very same intent.
 * Every controller goes into controllers so close can destroy it. Before each test loggedOut
 * clears the app user, so a test that needs one must call TestSupport.loginAs before it opens
 * anything.
 */
package com.solralix.onebaby;

import static com.solralix.onebaby.SnatchDetialActivityTest.ME;
import static com.solralix.onebaby.SnatchDetialActivityTest.drawnForMe;
import static com.solralix.onebaby.SnatchDetialActivityTest.issue;
import static com.solralix.onebaby.SnatchDetialActivityTest.openIssue;
import static com.solralix.onebaby.SnatchDetialActivityTest.scrollToEnd;
import static com.solralix.onebaby.SnatchDetialActivityTest.touchAndFling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.entity.LotteryIssue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screens the commodity detail opens for one issue: past issues, past winners, my numbers, share. */
@RunWith(RobolectricTestRunner.class)
public class SnatchPanelsTest {

	/**
	 * Holds every activity a test built, both detail screens and the screens they opened; close
	 * destroys them in the order they were created.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void loggedOut() {
		OneBabyApplication.clearUser();
	}

	@After
	public void close() {
		for (ActivityController<?> controller : controllers) {
			controller.destroy();
		}
	}

	/** Opens the commodity detail on the issue, taps the entry and starts the screen it asks for. */
	private <T extends Activity> T openFromCommodityDetail(LotteryIssue issue, int entry, Class<T> type) {
		ActivityController<CommodityDetailActivity> detail = Robolectric.buildActivity(CommodityDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("snatch", issue)).setup();
		controllers.add(detail);
		View view = detail.get().findViewById(entry);
		// Without a listener performClick starts nothing, so started on the next lines would be
		// null and the test would fail there instead of here.
		TestSupport.idleUntil(view::hasOnClickListeners);
		view.performClick();
		// getNextStartedActivity removes the intent from the shadow's queue, so each tap is
		// matched to exactly one started activity.
		Intent started = shadowOf(detail.get()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// Building from the started intent keeps the extras exactly as the detail screen passed
		// them.
		ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
		controllers.add(screen);
		return screen.get();
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh view (no recycled one), so rows outside the visible area
		// can be checked without a layout pass.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theRulePanelShowsTheWinnerMyNumbersAndThePastIssues() throws Exception {
		TestSupport.loginAs(ME);
		LotteryIssue drawn = drawnForMe(14);
		SnatchRuleActivity screen = openFromCommodityDetail(drawn, R.id.commodity_detail_rule, SnatchRuleActivity.class);
		// Both loads must finish: all 14 of my numbers and at least one past issue.
		TestSupport.idleUntil(() -> screen.luckNumbers.size() == 14 && !screen.snatchList.isEmpty());

		assertTrue(screen.luckUserNick.getText().toString().startsWith("获奖者：" + drawn.getLuckyRecord().getWinner().getNick()));
		assertEquals("幸运号码：" + drawn.getLuckyRecord().getLuckyNumber(), screen.luckUserNum.getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.rule_list);
		View header = row(list, 0);
		// Collapsed, the header shows 12 of the 14 numbers, counted by splitting on runs of
		// spaces; the spread button then shows all 14 and changes its label.
		assertEquals(12, text(header, R.id.rule_luck_num).split(" +").length);
		header.findViewById(R.id.rule_luck_num_spread).performClick();
		assertEquals(14, text(header, R.id.rule_luck_num).split(" +").length);
		assertEquals("收起", text(header, R.id.rule_luck_num_spread));
		// the past issues, newest first
		assertEquals(View.VISIBLE, header.findViewById(R.id.rule_old_list_title).getVisibility());
		// Row 0 is the header, so row 1 is the newest past issue, which is the issue just drawn.
		assertEquals("第" + drawn.getIssueNumber() + "期", text(row(list, 1), R.id.snatch_periods));

		// the next page of past issues is asked for once per gesture that comes to rest at the end
		scrollToEnd(list);
		touchAndFling(list);
		// One gesture that comes to rest at the end leaves pageNo at 2.
		assertEquals(2, screen.pageNo);
		// my numbers got no reply (network failure)
		new SnatchRuleNumCallback(screen).callback("", null, new AjaxStatus());
		// The callback gets an empty url, a null result and a fresh AjaxStatus, the shape of a
		// request that got no answer; the header then shows the failure text instead of numbers.
		assertEquals("获取夺宝号码失败", text(header, R.id.rule_luck_num));
	}

	@Test
	public void pastWinnersListTheDrawnIssuesOfTheCommodityAndOpenTheirDetail() throws Exception {
		// Draws the open issue of commodity "5" on the server and parses the drawn result, so the
		// past winners list has at least this one.
		LotteryIssue drawn = issue(TestSupport.server().drawIssue(openIssue("5").getString("id")));
		SnatchLuckerListActivity screen = openFromCommodityDetail(drawn, R.id.commodity_detail_luckers, SnatchLuckerListActivity.class);
		TestSupport.idleUntil(() -> !screen.luckers.isEmpty());

		// After the first page alone, pageNo already reads 2.
		assertEquals(2, screen.pageNo);
		for (LotteryIssue lucker : screen.luckers) {
			// Every listed issue must be drawn (status 30, as in LotteryIssueTest) and belong to
			// commodity "5", the one just drawn.
			assertEquals(30, lucker.getStatus());
			assertEquals("5", lucker.getGoodsId());
		}
		ListView list = (ListView) screen.findViewById(R.id.lucker_list);
		View first = row(list, 0);
		assertEquals("第" + drawn.getIssueNumber() + "期", text(first, R.id.snatch_periods));
		assertTrue(text(first, R.id.nickname).startsWith(drawn.getLuckyRecord().getWinner().getNick()));
		first.performClick();
		// Tapping a winner row opens the issue detail screen.
		assertEquals(SnatchDetialActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myNumbersScreenShowsMyNumbersWithTheLuckyOneInRed() throws Exception {
		TestSupport.loginAs(ME);
		LotteryIssue drawn = drawnForMe(3);
		SnatchNumActivity screen = openFromCommodityDetail(drawn, R.id.commodity_detail_my_numbers, SnatchNumActivity.class);
		TestSupport.idleUntil(() -> screen.numbers.size() == 3);

		// All of my numbers sit in a single TextView, the first child of the container.
		TextView numbers = (TextView) ((LinearLayout) screen.findViewById(R.id.snatch_num_container)).getChildAt(0);
		Spanned text = (Spanned) numbers.getText();
		assertEquals(3, text.toString().split(" +").length);
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Exactly one colored span is expected: it is drawn in the theme red and covers exactly
		// the lucky number, none of the other two.
		assertEquals(1, spans.length);
		assertEquals(screen.getResources().getColor(R.color.app_theme_red), spans[0].getForegroundColor());
		assertEquals(drawn.getLuckyRecord().getLuckyNumber(), text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
	}

	@Test
	public void theShareSheetClosesOnceThePostIsAnswered() throws Exception {
		LotteryIssue open = issue(openIssue("1"));
		SnatchShareActivity screen = openFromCommodityDetail(open, R.id.commodity_detail_share, SnatchShareActivity.class);

		// The screen is already finishing right after the tap, with no looper run in between.
		screen.findViewById(R.id.share_weixin).performClick();
		assertTrue(screen.isFinishing());
	}
}
