/*
 * Tests the user's snatch tab (CommodityListFragment): its all, underway and published lists, the
 * grid it shows when the user has bought nothing, its published-tab badge, and the SnatchOrderDao
 * records behind the win pop-up. Helpers act on the server through its HTTP endpoints: buyOne pays
 * for one ticket with the logged-in token, newUser registers and logs in a fresh mobile, and
 * TestSupport.server() draws issues. Screen helpers open the tab on a new HomeActivity, start a
 * pull directly on the pull layout's handler, and find the adapter row of an issue. @Before logs
 * in MOBILE, so tests that need an empty account switch with newUser first. Several static helpers
 * are reused by OrderTest.
 */
package com.solralix.onebaby.order;

import static com.solralix.onebaby.TestSupport.idleUntil;
import static com.solralix.onebaby.TestSupport.loginAs;
import static com.solralix.onebaby.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solralix.onebaby.CommodityDetailActivity;
import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.PaySuccessProActivity;
import com.solralix.onebaby.PopActivity;
import com.solralix.onebaby.R;
import com.solralix.onebaby.SnatchDetialActivity;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.db.SnatchOrderDao;
import com.solralix.onebaby.db.UserInfoDao;
import com.solralix.onebaby.entity.LotteryIssue;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MySnatchTest {

	static final String MOBILE = "13800138000";

	@Before
	public void login() {
		loginAs(MOBILE);
	}

	/** Calls the shop server stand-in directly and returns the attachment. */
	static JSONObject call(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole reply as one token and returns only its attachment object, so
			// callers index straight into the data.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("attachment");
		}
	}

	/** The logged-in user buys one ticket of a commodity's open issue; returns the issue id. */
	static String buyOne(int goodsId) throws Exception {
		// Asks for up to 30 issues in one page so every goods id is found without paging.
		JSONArray list = call("http://api.shop.example/goodsissue/list.json?pagesize=30").getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			// goodsId is compared as text, so goods 18 matches the string "18".
			if (list.getJSONObject(i).getString("goodsId").equals(String.valueOf(goodsId))) {
				String gsid = list.getJSONObject(i).getString("id");
				// Pays for one ticket with the current user's token; the reply is not checked, and
				// the app's screens show the purchase later.
				call("https://api.lottery.example/v/account/pay?token=" + OneBabyApplication.userProfile.getToken() + "&gsid=" + gsid + "&num=1");
				return gsid;
			}
		}
		// A goods with no open issue fails the test right here rather than later.
		throw new AssertionError("no open issue of goods " + goodsId);
	}

	/** A new server user, logged in, with the coins given. */
	static void newUser(String mobile, int coins) throws Exception {
		call("http://api.shop.example/message/sendmsm.json?mobile=" + mobile);
		// The code the server sent is read back from it to complete the login there; loginAs then
		// makes the app use this user.
		call("http://api.shop.example/user/mobilelogin.json?mobile=" + mobile + "&code=" + server().smsCode(mobile));
		loginAs(mobile);
		// The balance is set after the login, once the account exists.
		server().setBalance(mobile, coins);
	}

	/** Scrolls a list to its end and drags it up there: one gesture (touch scroll, then idle). */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		// Lays out the new selection before the drag, so the drag starts at the list's end.
		ShadowLooper.idleMainLooper();
		CommodityFragmentTest.drag(list, 250, 100);
		// One second of clock time for the drag to settle and the page request to be sent.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	static CommodityListFragment openSnatchTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Tapping the tab button swaps the fragment in; the idle lets the transaction commit
		// before the lookup by tag.
		home.findViewById(R.id.onebaby_fragment).performClick();
		ShadowLooper.idleMainLooper();
		return (CommodityListFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG_ONEBABY_FRAGMENT);
	}

	/** A pull: what the pull-to-refresh layout does once pulled down far enough. */
	static void pull(PtrFrameLayout layout) throws Exception {
		// mPtrHandler is private in PtrFrameLayout; calling its onRefreshBegin directly starts the
		// same load as a long pull, without touch events or header animation.
		Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
		handler.setAccessible(true);
		((PtrHandler) handler.get(layout)).onRefreshBegin(layout);
	}

	/** The row of a list showing the issue, or null. */
	static View row(ListView list, String gsid) {
		// getCount covers every adapter item; the instanceof check skips items that are not a
		// LotteryIssue.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof LotteryIssue && ((LotteryIssue) item).getIssueId().equals(gsid)) {
				// A fresh view from the adapter, not an on-screen child, so rows below the visible
				// ones are found too.
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Win pop-ups started for the issue; empties the started-activity queue. */
	static int popsFor(CommodityListFragment tab, String gsid) {
		int pops = 0;
		Intent intent;
		// Reads until the queue is empty, so other started activities are dropped too, and a
		// second call counts only pop-ups started since the first.
		while ((intent = shadowOf(tab.getActivity()).getNextStartedActivity()) != null) {
			Bundle bundle = intent.getBundleExtra("pop_bundle");
			// A pop-up counts when it opens PopActivity for this issue id, carried inside
			// pop_bundle.
			if (PopActivity.class.getName().equals(intent.getComponent().getClassName())
					&& ((LotteryIssue) bundle.getSerializable("snatch_commodity")).getIssueId().equals(gsid)) {
				pops++;
			}
		}
		return pops;
	}

	@Test
	public void underwayTabListsTheBoughtIssueAndADrawnOneMovesToPublished() throws Exception {
		// an issue of the user counting down (the seed's draws 180 s after the server starts) would
		// leave "underway" too if its time ran out during the test: draw it first
		JSONArray mine = call("https://api.shopapp.example/v/goodsissue/my2?style=2&pagesize=10&pageno=1&token="
				+ OneBabyApplication.userProfile.getToken()).getJSONArray("goodsSnapshots");
		// Each countdown issue is drawn now, so none can leave underway on its own during the
		// test.
		for (int i = 0; i < mine.length(); i++) {
			if (mine.getJSONObject(i).getInt("status") == LotteryIssue.STATUS_COUNTDOWN) {
				server().drawIssue(mine.getJSONObject(i).getString("id"));
			}
		}
		// Goods 18 is the product whose name the row must show below.
		String gsid = buyOne(18);
		CommodityListFragment tab = openSnatchTab();
		View root = tab.getView();
		ListView all = (ListView) root.findViewById(R.id.user_baby_list);
		// The tab first loads the all list; waiting for the issue there means the purchase has
		// reached the tab.
		idleUntil(() -> row(all, gsid) != null);
		root.findViewById(R.id.commodity_tab_underway).performClick();
		ListView underway = (ListView) root.findViewById(R.id.baby_list_underway);
		idleUntil(() -> row(underway, gsid) != null);
		View row = row(underway, gsid);
		assertEquals("飞科 电吹风 FH6232", text(row, R.id.baby_item_name));
		assertEquals("本期参与：1人次", text(row, R.id.baby_item_my_count));

		// the row opens the issue detail
		row.performClick();
		Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
		// The row click may start other activities first; intents are skipped until the issue
		// detail.
		while (!SnatchDetialActivity.class.getName().equals(detail.getComponent().getClassName())) {
			detail = shadowOf(tab.getActivity()).getNextStartedActivity();
		}
		// The detail gets the row's LotteryIssue under request_snatch_info.
		assertEquals(gsid, ((LotteryIssue) detail.getSerializableExtra("request_snatch_info")).getIssueId());

		// drawn: a pull animates it out of "underway" and the published tab's badge counts it
		server().drawIssue(gsid);
		// badgeAfterPull pulls underway and waits for the badge; one drawn issue reads 1.
		assertEquals("1", badgeAfterPull(root));
		assertNull(row(underway, gsid));

		// tapping the published tab clears the badge and lists the issue with its winner
		root.findViewById(R.id.commodity_tab_publish).performClick();
		// The badge hides as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, root.findViewById(R.id.commodity_tab_publish_count).getVisibility());
		ListView published = (ListView) root.findViewById(R.id.baby_list_publish);
		idleUntil(() -> row(published, gsid) != null);
		// A published row names its winner in the state view.
		assertTrue(text(row(published, gsid), R.id.baby_item_state).startsWith("获奖者："));
	}

	@Test
	public void aPullAfterTheUserWinsOpensThePopUpOnce() throws Exception {
		String gsid = buyOne(10);
		CommodityListFragment tab = openSnatchTab();
		ListView all = (ListView) tab.getView().findViewById(R.id.user_baby_list);
		// Also waits for the loading dialog to close, so the first load has finished.
		idleUntil(() -> row(all, gsid) != null && !tab.loadingDialog.isShowing());
		// Drains pop-ups left by the first load, so only those after the draw are counted.
		popsFor(tab, gsid);

		// The second argument makes MOBILE the winner.
		server().drawIssue(gsid, MOBILE);
		PtrFrameLayout allPull = (PtrFrameLayout) tab.getView().findViewById(R.id.baby_list_all_PtrFrameLayout);
		pull(allPull);
		// A one-element array lets the lambda add up pop-ups across checks, since each popsFor
		// call empties the queue.
		int[] pops = {0};
		idleUntil(() -> (pops[0] += popsFor(tab, gsid)) > 0);
		// The pop-up marked the win as seen: its stored row has TYPE_LUCKY.
		SnatchOrderTable seen = SnatchOrderDao.getInstance().queryOrder(OneBabyApplication.userProfile.getIdText(), gsid);
		assertEquals(SnatchOrderTable.TYPE_LUCKY, seen.getCommodityType());

		// the win is remembered: the next pull only reloads the list
		Object first = all.getAdapter().getItem(0);
		pull(allPull);
		idleUntil(() -> all.getAdapter().getItem(0) != first);
		// Real time for network threads to deliver anything still pending; the looper then runs
		// it.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		// The pop-ups of the first pull plus any since: exactly one in all.
		assertEquals(1, pops[0] + popsFor(tab, gsid));
	}

	@Test
	public void aNewUserSeesTheGridThenTheRuleGoSnatchAndPayBroadcastWork() throws Exception {
		// The login is done by hand here, setting id and token on the profile and saving it,
		// instead of through newUser.
		String mobile = "13700000008";
		call("http://api.shop.example/message/sendmsm.json?mobile=" + mobile);
		JSONObject user = call("http://api.shop.example/user/mobilelogin.json?mobile=" + mobile + "&code=" + server().smsCode(mobile));
		OneBabyApplication.userProfile.setId(user.getString("id"));
		OneBabyApplication.userProfile.setToken(user.getString("token"));
		UserInfoDao.getInstance().saveUserInfo(OneBabyApplication.userProfile);
		server().setBalance(mobile, 10);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView commodities = (ListView) home.findViewById(R.id.commodity_list);
		// The home list must have loaded before the tab is opened.
		idleUntil(() -> commodities.getAdapter() != null && commodities.getAdapter().getCount() > 0);
		home.findViewById(R.id.onebaby_fragment).performClick();
		ShadowLooper.idleMainLooper();
		CommodityListFragment tab = (CommodityListFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.TAG_ONEBABY_FRAGMENT);
		idleUntil(() -> !tab.loadingDialog.isShowing());
		View root = tab.getView();
		// With no purchases yet, the empty layout shows.
		assertEquals(View.VISIBLE, root.findViewById(R.id.empty_view_layout).getVisibility());
		// the grid is as wide as its cells, each cell shows its commodity and opens its detail
		GridView grid = (GridView) root.findViewById(R.id.commodity_grid);
		// Steps the clock 100 ms per check until every grid item has a laid-out child.
		idleUntil(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return grid.getAdapter().getCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount();
		});
		// The grid's width is set in its layout params to fit its cells, and the laid-out width
		// must match it.
		assertEquals(grid.getLayoutParams().width, grid.getWidth());
		View cell = grid.getChildAt(1);
		// Both the cell and its image have a nonzero width, so the cells were measured.
		assertTrue(cell.getWidth() > 0 && cell.findViewById(R.id.grid_commodity_thume).getWidth() > 0);
		// The cell at position 1 must show and open adapter item 1.
		LotteryIssue shown = (LotteryIssue) grid.getAdapter().getItem(1);
		assertEquals(shown.getGoods().getName(), text(cell, R.id.grid_commodity_name));
		cell.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(shown.getIssueId(), ((LotteryIssue) intent.getSerializableExtra("snatch")).getIssueId());

		// go_to_snatch starts HomeActivity asking for the commodity list fragment.
		root.findViewById(R.id.go_to_snatch).performClick();
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(HomeActivity.REQUEST_COMMODITY, intent.getIntExtra("show_fragment_sign", 0));

		// action_view opens the web fragment with the page URL under URL_KEY.
		root.findViewById(R.id.action_view).performClick();
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals("web_fragment", intent.getStringExtra("fragment_name"));
		assertEquals("http://www.shopapp.example/regular.html", intent.getBundleExtra("bundle").getString(WebExtraKeys.URL_KEY));

		// the pay result's broadcast reloads the tab
		String gsid = buyOne(22);
		// The broadcast alone, with no pull, must make the tab reload and show the new purchase.
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(PaySuccessProActivity.ONE_BABY_LIST_ACTION));
		idleUntil(() -> row((ListView) root.findViewById(R.id.user_baby_list), gsid) != null);
		assertEquals(View.GONE, root.findViewById(R.id.empty_view_layout).getVisibility());
	}

	/** Pulls "underway"; the badge's count once it has shown (its pop-in animation ended, so none runs into the next test). */
	static String badgeAfterPull(View root) throws Exception {
		// Pulls underway; a newly drawn issue raises the badge.
		pull((PtrFrameLayout) root.findViewById(R.id.baby_list_underway_PtrFrameLayout));
		TextView badge = (TextView) root.findViewById(R.id.commodity_tab_publish_count);
		idleUntil(() -> {
			// Steps of 100 ms let the badge's animation advance until it is visible.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return badge.getVisibility() == View.VISIBLE;
		});
		// 600 ms more so the pop-in has ended before the text is read.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		return badge.getText().toString();
	}

	@Test
	public void tappingPublishedWhileItsBadgeShowsListsTheNewlyDrawnIssue() throws Exception {
		newUser("13700000083", 20);
		// One issue is drawn before the tab opens and one after, so published already holds a
		// loaded list when the badge appears.
		String drawnBefore = buyOne(23);
		String gsid = buyOne(24);
		server().drawIssue(drawnBefore);
		View root = openSnatchTab().getView();
		ListView published = (ListView) root.findViewById(R.id.baby_list_publish);
		ListView underway = (ListView) root.findViewById(R.id.baby_list_underway);
		root.findViewById(R.id.commodity_tab_publish).performClick();
		// Published is loaded first, showing the earlier draw.
		idleUntil(() -> row(published, drawnBefore) != null);
		root.findViewById(R.id.commodity_tab_underway).performClick();
		idleUntil(() -> row(underway, gsid) != null);

		server().drawIssue(gsid);
		// The later draw counts as one new issue on the badge.
		assertEquals("1", badgeAfterPull(root));
		root.findViewById(R.id.commodity_tab_publish).performClick();
		assertEquals(View.INVISIBLE, root.findViewById(R.id.commodity_tab_publish_count).getVisibility());
		// The newly drawn issue must appear in the published list that was already loaded.
		idleUntil(() -> row(published, gsid) != null);
	}

	@Test
	public void anIssueDrawnBelowTheVisibleRowsLeavesUnderwayAndIsCounted() throws Exception {
		newUser("13700000084", 20);
		// Seven purchases, enough for the underway list to run past the screen.
		for (int goods : new int[]{13, 15, 16, 17, 19, 20, 21}) {
			buyOne(goods);
		}
		View root = openSnatchTab().getView();
		root.findViewById(R.id.commodity_tab_underway).performClick();
		ListView underway = (ListView) root.findViewById(R.id.baby_list_underway);
		idleUntil(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// Waits until the adapter holds eight items and the list has laid out children.
			return underway.getAdapter().getCount() == 8 && underway.getChildCount() > 0;
		});
		// Position 6 is below the visible rows, so the issue drawn next was never on screen.
		assertTrue(underway.getLastVisiblePosition() < 6);
		String gsid = ((LotteryIssue) underway.getAdapter().getItem(6)).getIssueId();

		server().drawIssue(gsid);
		assertEquals("1", badgeAfterPull(root));
		// The issue leaves underway even though its row was off screen, leaving seven items.
		idleUntil(() -> row(underway, gsid) == null);
		assertEquals(7, underway.getAdapter().getCount());
	}

	@Test
	public void scrollingTheAllListToItsEndLoadsPageTwo() throws Exception {
		newUser("13700000081", 20);
		// The first purchase is the oldest; with eleven purchases it falls outside the first page.
		String first = buyOne(1);
		for (int goods : new int[]{2, 3, 5, 6, 7, 8, 9, 11, 12, 14}) {
			buyOne(goods);
		}
		CommodityListFragment tab = openSnatchTab();
		ListView all = (ListView) tab.getView().findViewById(R.id.user_baby_list);
		// Eleven adapter items for the first page.
		idleUntil(() -> all.getAdapter().getCount() == 11);
		// The oldest purchase is not among them.
		assertNull(row(all, first));
		scrollToEnd(all);
		idleUntil(() -> all.getAdapter().getCount() == 12);
		// Page two brings it in at index 10, one item more.
		assertEquals(first, ((LotteryIssue) all.getAdapter().getItem(10)).getIssueId());
		// one gesture asked for one page only
		assertEquals(2, tab.allPage);
	}

	@Test
	public void snatchOrderDaoFindsTheLatestDrawnUnseenWinAndKeepsSeenOnes() {
		SnatchOrderDao dao = SnatchOrderDao.getInstance();
		// Rows for user 7: issues 11 and 12 at times 100 and 300, 13 at time 0, and 14 at time
		// 500, already marked lucky; 15 belongs to user 8.
		dao.saveOrder(win("11", 100, SnatchOrderTable.TYPE_NORMAL), "7");
		dao.saveOrder(win("12", 300, SnatchOrderTable.TYPE_NORMAL), "7");
		dao.saveOrder(win("13", 0, SnatchOrderTable.TYPE_NORMAL), "7");
		dao.saveOrder(win("14", 500, SnatchOrderTable.TYPE_LUCKY), "7");
		dao.saveOrder(win("15", 900, SnatchOrderTable.TYPE_NORMAL), "8");
		// Expected: the latest time among user 7's normal rows, 300, so issue 12; issue 15 at 900
		// belongs to another user and 14 has type 1.
		assertEquals("12", dao.findOrder("7", 0, SnatchOrderTable.STATE_DONE).getGsid());
		// The PENDING query answers with 13, the row at time 0.
		assertEquals("13", dao.queryOrderByType("7", 0, SnatchOrderTable.STATE_PENDING).getGsid());
		// With type 1, only issue 14 matches.
		assertEquals("14", dao.findOrder("7", 1, SnatchOrderTable.STATE_DONE).getGsid());
		// a win once shown stays shown when the lucky list saves it again
		dao.saveOrder(win("14", 500, SnatchOrderTable.TYPE_NORMAL), "7");
		// Saving 14 again as TYPE_NORMAL keeps it lucky, so its pop-up does not come back.
		assertEquals(SnatchOrderTable.TYPE_LUCKY, dao.queryOrder("7", "14").getCommodityType());
		// Rows are keyed by user: user 8 has no issue 12.
		assertNull(dao.queryOrder("8", "12"));
	}

	static SnatchOrderTable win(String gsid, long time, int type) {
		SnatchOrderTable row = new SnatchOrderTable();
		row.setGsid(gsid);
		row.setTime(time);
		row.setCommodityType(type);
		return row;
	}

	@Test
	public void aCountdownEndAsksOncePerIssue() {
		CommodityListFragment tab = openSnatchTab();
		// The listener is called directly; a second end of 501 must not ask again.
		tab.adapterListener.onCountdownEnd("501");
		tab.adapterListener.onCountdownEnd("501");
		tab.adapterListener.onCountdownEnd("502");
		// askedIssueIds keeps each issue once, in the order it was first asked for.
		assertEquals(Arrays.asList("501", "502"), tab.askedIssueIds);
	}

	@Test
	public void publishedBadgeAddsUpAndShowsNOverNine() {
		CommodityListFragment tab = openSnatchTab();
		TextView badge = tab.publishCount;
		// Counts add up: 3, then 3 + 6 = 9.
		tab.updatePublishCount(3);
		assertEquals("3", badge.getText().toString());
		tab.updatePublishCount(6);
		assertEquals("9", badge.getText().toString());
		// 3 + 6 + 1 = 10, more than nine, so the badge shows N.
		tab.updatePublishCount(1);
		assertEquals("N", badge.getText().toString());
		// Even after the tab tap, a count of 12 is over nine and shows N.
		tab.getView().findViewById(R.id.commodity_tab_publish).performClick();
		tab.updatePublishCount(12);
		assertEquals("N", badge.getText().toString());
	}

	@Test
	public void eachTabsListLaysOutAFooterOfItsOwn() throws Exception {
		newUser("13700000085", 20);
		// Three purchases give four adapter items, the count the waits below expect.
		for (int goods : new int[]{13, 15, 16}) {
			buyOne(goods);
		}
		View root = openSnatchTab().getView();
		ListView all = (ListView) root.findViewById(R.id.user_baby_list);
		ListView underway = (ListView) root.findViewById(R.id.baby_list_underway);
		CommodityFragmentTest.waitFor(() -> all.getAdapter().getCount() == 4 && all.getChildCount() > 0);
		scrollToEnd(all);
		// The underway list is laid out only once its tab is chosen.
		root.findViewById(R.id.commodity_tab_underway).performClick();
		CommodityFragmentTest.waitFor(() -> underway.getAdapter().getCount() == 4 && underway.getChildCount() > 0);
		scrollToEnd(underway);
		// each list's last row is its footer, a child of that list alone
		for (ListView list : new ListView[]{all, underway}) {
			// Each list is scrolled to its last position.
			assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
			// The last child, the footer row, must have that list as its parent, not the other
			// tab's list.
			assertSame(list, list.getChildAt(list.getChildCount() - 1).getParent());
		}
	}

	@Test
	public void theGridShowsCommoditiesPickedAfterTheTabOpened() throws Exception {
		// as at a fresh start: nothing picked for the grid yet, no list of the user loaded
		ReflectionHelpers.setStaticField(CommodityListFragment.class, "gridCommodities", new ArrayList<LotteryIssue>());
		CommodityListFragment.allNotLoaded = CommodityListFragment.underwayNotLoaded = CommodityListFragment.publishNotLoaded = true;
		newUser("13700000086", 0);
		// Only create and start: the home list loads on resume, so the grid has nothing picked
		// yet.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create().start();
		HomeActivity home = controller.get();
		// the tab opens before the home list (it loads on resume) has picked the commodities
		home.findViewById(R.id.onebaby_fragment).performClick();
		// Commits the tab's fragment now, before resume.
		home.getSupportFragmentManager().executePendingTransactions();
		controller.resume().visible();
		GridView grid = (GridView) home.findViewById(R.id.commodity_grid);
		// The grid must fill in and size itself once the home list picks its commodities after
		// resume.
		CommodityFragmentTest.waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount());
		assertEquals(grid.getLayoutParams().width, grid.getWidth());
	}
}
