/*
 * Drives the home screen's commodity list under Robolectric against the server that
 * TestSupport.server() provides, comparing what the rows show with what the server's
 * goodsissue/list.json pages hold. server() turns raw JSON pages into the expected row strings,
 * and shown() reads the same strings off fresh adapter views, so each test compares two lists of
 * text. waitFor advances the main looper's clock in 20 ms steps so frames, animations and network
 * callbacks get to run, and drag feeds a synthetic touch gesture through dispatchTouchEvent.
 * @Before leaves every test with page one loaded and ten commodities shown.
 */
package com.solralix.onebaby.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solralix.onebaby.CommodityDetailActivity;
import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.R;
import com.solralix.onebaby.TestSupport;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.entity.LotteryIssue;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CommodityFragmentTest {

	/**
	 * Kept so a test can pause and resume the activity after setup.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;
	private ListView list;

	@Before
	public void openHome() {
		// Called before the activity is built so its first load has a server to answer; the
		// returned handle is not needed here.
		TestSupport.server();
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		list = (ListView) home.findViewById(R.id.commodity_list);
		// Setup ends only once the first page's ten commodities are on screen, so every test
		// starts from the same state.
		waitFor(() -> shown(list).size() == 10);
	}

	/** The server's commodities of one page (goodsissue/list.json). */
	private static JSONArray serverPage(int page) throws Exception {
		String url = "http://api.shop.example/goodsissue/list.json?pagesize=10&pageno=" + page;
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token; the commodities
			// sit under attachment.list.
			return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("attachment").getJSONArray("list");
		}
	}

	/** The rows the server's pages should show: description and draw progress. */
	private static List<String> server(int... pages) throws Exception {
		List<String> l = new ArrayList<String>();
		for (int page : pages) {
			JSONArray a = serverPage(page);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				// joined is the number of tickets sold; percent is in tenths of a percent, so the
				// rounding below can be checked. Example: ticket 200, stock 199 gives joined 1 and
				// percent 5, shown as 1% because any sale must show some progress; ticket 200,
				// stock 50 gives 750, shown as 75%; no sales give 0%.
				int joined = o.getInt("ticket") - o.getInt("stock"), percent = joined * 1000 / o.getInt("ticket");
				l.add(o.getString("descrp") + " 开奖进度 " + (percent <= 10 && joined > 0 ? 1 : percent / 10) + "%");
			}
		}
		return l;
	}

	/** Each commodity the list's rows show: description and draw progress. */
	private static List<String> shown(ListView list) {
		List<String> l = new ArrayList<String>();
		// Skips the header and footer views, whose positions sit at each end of the adapter.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row, so the text read is what
			// it binds for that position, not what a recycled view held.
			View row = list.getAdapter().getView(i, null, list);
			// A row has up to three commodity slots; each entry lists the slot container, its
			// description view and its progress view.
			int[][] slots = { { R.id.item1, R.id.commodity_desc, R.id.tv_degree }, { R.id.item2, R.id.commodity_desc2, R.id.tv_degree2 },
					{ R.id.item3, R.id.commodity_desc3, R.id.tv_degree3 } };
			for (int[] s : slots) {
				View slot = row.findViewById(s[0]);
				// Hidden slots, as in a last row that is not full, are skipped so only real
				// commodities are counted.
				if (slot != null && slot.getVisibility() == View.VISIBLE) {
					l.add(((TextView) row.findViewById(s[1])).getText() + " " + ((TextView) row.findViewById(s[2])).getText());
				}
			}
		}
		return l;
	}

	/** Runs the looper with the clock moving (frames, animations) until the condition holds. */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		TestSupport.idleUntil(() -> {
			// Each check first moves the clock 20 ms and runs what falls due, which lets
			// animations and delayed posts finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	static void drag(View v, float fromY, float toY) {
		// Every event shares the down time t; event times step 20 ms apart, so the gesture at x =
		// 100 spans 240 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int k = 1; k <= 10; k++) {
			// Ten evenly spaced moves; for a drag from 300 to 200 they land at 290, 280, ..., 200.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private void scrollToTheEnd(int shows) {
		// Jumps to the last position first; the drag afterwards gives the list a scroll gesture at
		// its end, which asks for the next page.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		drag(list, 300, 200);
		// shows is the total expected after the load, e.g. 20 once page two is in.
		waitFor(() -> shown(list).size() == shows);
	}

	@Test
	public void listShowsTheFirstTenAndAScrollToTheEndLoadsTheNextTen() throws Exception {
		assertEquals(server(1), shown(list));
		// a tap on a commodity opens its detail
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.item1).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		// The detail intent carries the tapped commodity as a serializable LotteryIssue under
		// snatch.
		assertEquals(serverPage(1).getJSONObject(0).getString("id"), ((LotteryIssue) detail.getSerializableExtra("snatch")).getIssueId());
		scrollToTheEnd(20);
		assertEquals(server(1, 2), shown(list));
	}

	@Test
	public void pullToRefreshReloadsPageOne() throws Exception {
		scrollToTheEnd(20);
		// The pull only refreshes from the top of the list.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.commodity_ptrlayout);
		// the host's clock stands still while the looper runs: the header closes without animation
		ptr.setDurationToClose(0);
		ptr.setDurationToCloseHeader(0);
		// A 450 px downward drag on the layout pulls the header far enough to start a refresh.
		drag(ptr, 150, 600);
		waitFor(() -> shown(list).size() == 10);
		// The refresh replaces the twenty rows with page one instead of appending to them.
		assertEquals(server(1), shown(list));
	}

	@Test
	public void aPullWhileTheServerIsDownKeepsTheListAndEndsTheLoad() throws Exception {
		PtrFrameLayout ptr = (PtrFrameLayout) home.findViewById(R.id.commodity_ptrlayout);
		ptr.setDurationToClose(0);
		ptr.setDurationToCloseHeader(0);
		// Copied before the failing pull so the list afterwards can be compared with it.
		List<String> before = shown(list);
		// the request fails: its callback gets no response
		TestSupport.server().stop();
		try {
			drag(ptr, 150, 600);
			// The failure is seen through the toast the fragment shows.
			waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarted in finally so a failing wait does not leave the later steps without a
			// server.
			TestSupport.server();
		}
		// The refresh header must still close after a failed request.
		waitFor(() -> !ptr.isRefreshing());
		assertEquals(before, shown(list));
		// the loading flag is down again, so a next load can start
		assertFalse(((CommodityFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG_COMMODITY_FRAGMENT)).commodityLoading);
		// a next page that fails is no end of the list: the scroll after it loads that page
		ShadowToast.reset();
		TestSupport.server().stop();
		try {
			list.setSelection(list.getCount() - 1);
			waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
			drag(list, 300, 200);
			waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestSupport.server();
		}
		// A failed next page adds nothing; the scrollToTheEnd(20) that follows proves the page is
		// asked for again.
		assertEquals(before, shown(list));
		scrollToTheEnd(20);
	}

	/** The pager's page showing this poster (of two): pages repeat the posters in turn. */
	private static View poster(ViewPager pager, int poster) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager.LayoutParams keeps the adapter position in a non-public field, read here
			// by reflection.
			int position = ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position");
			// Pages cycle through the two posters, so the position modulo 2 picks the poster:
			// position 5 shows poster 1.
			if (position % 2 == poster) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page of poster " + poster);
	}

	@Test
	public void posterTapOpensTheWebPageOrTheCommodityDetail() throws Exception {
		ViewPager pager = (ViewPager) home.findViewById(R.id.commodity_icon_viewpager);
		waitFor(() -> pager.getChildCount() >= 2 && ((ViewGroup) home.findViewById(R.id.viewpager_sign)).getChildCount() == 2);
		// two posters: the banner advances by itself after 4 s (the frames of the waits above move
		// the clock too, so it may have advanced already: one page more in the next 4 s)
		int start = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(start + 1, pager.getCurrentItem());

		poster(pager, 0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		// The first poster opens a web page inside UserActivity, its URL in the bundle extra.
		assertEquals(UserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.shop.example/help.html", web.getBundleExtra("bundle").getString(WebExtraKeys.URL));

		// the second poster names an issue: the detail shows that issue
		poster(pager, 1).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail activity is built from the started intent so its own load against the server
		// can be checked.
		CommodityDetailActivity screen = Robolectric.buildActivity(CommodityDetailActivity.class, detail).setup().get();
		TextView desc = (TextView) screen.findViewById(R.id.commodity_detail_desc);
		waitFor(() -> desc.getText().length() > 0);
		JSONObject first = TestSupport.server().issue(detail.getStringExtra("arg_id"));
		assertEquals(first.getString("descrp"), desc.getText().toString());
		// The issue number is shown zero-padded to four digits, e.g. issue 7 as 0007.
		assertTrue(((TextView) screen.findViewById(R.id.commodity_detail_issue)).getText().toString()
				.contains(String.format("%04d", first.getInt("issue"))));
		// its buttons open the issue detail: the issue (request type 1) and all its participants (type 3)
		screen.findViewById(R.id.commodity_detail_snatch).performClick();
		assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("request_type", 0));
		screen.findViewById(R.id.commodity_detail_all_join).performClick();
		assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("request_type", 0));
	}

	/** Taps the last row's commodity (the 20th, on page 2) and returns the issue the detail opens with. */
	private String tapTheTwentieth() {
		// Row index headers + 9 is the tenth row after the headers; only its item1 slot is tapped.
		list.getAdapter().getView(list.getHeaderViewsCount() + 9, null, list).findViewById(R.id.item1).performClick();
		return ((LotteryIssue) shadowOf(home).getNextStartedActivity().getSerializableExtra("snatch")).getIssueId();
	}

	@Test
	public void comingBackFromADetailReloadsThatPageInPlace() throws Exception {
		scrollToTheEnd(20);
		String issueId = tapTheTwentieth();
		// Pause and resume simulate leaving for the detail and coming back.
		controller.pause();
		// meanwhile the issue sells out and is drawn: the commodity opens a new issue
		TestSupport.server().drawIssue(issueId);
		controller.resume();
		// Resume reloads in the background, so the row is read again until it names a different
		// issue.
		waitFor(() -> !issueId.equals(tapTheTwentieth()));
		assertEquals(serverPage(2).getJSONObject(9).getString("id"), tapTheTwentieth());
		// The reload kept both pages in place instead of falling back to page one.
		assertEquals(server(1, 2), shown(list));
	}

	@Test
	public void theLastPageEndsTheListWithTheReplenishmentText() throws Exception {
		scrollToTheEnd(20);
		// Page three holds five commodities, so twenty-five in all and no further page.
		scrollToTheEnd(25);
		assertEquals(server(1, 2, 3), shown(list));
		// The footer is the adapter's last view.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("商品正在补货中，敬请期待", ((TextView) footer.getChildAt(1)).getText().toString());
		// Its first child is hidden at the end of the list, leaving only the text.
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
	}

	@Test
	public void backToTopShowsOnADragDownAndTakesTheListToTheTop() {
		View top = home.findViewById(R.id.title_img);
		list.setSelection(list.getCount() - 1);
		// The back-to-top image stays hidden while the list moves only by selection.
		waitFor(() -> list.getFirstVisiblePosition() > 0);
		assertEquals(View.GONE, top.getVisibility());
		// A downward drag from 200 to 300, scrolling toward the top, makes it show.
		drag(list, 200, 300);
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		// The click scrolls back to the top, which hides the image again.
		waitFor(() -> top.getVisibility() == View.GONE);
		assertEquals(0, list.getFirstVisiblePosition());
	}
}
