/*
 * Tests the commodity detail screen when it is opened with an issue the app thinks is still
 * waiting for its draw, while the server holds the issue's real state. A drawn issue must switch
 * to the winner panel and schedule no polling. An undrawn one must show the wait text and keep
 * exactly one pending poll, and failed replies must leave it waiting. The activity each test opens
 * is destroyed afterwards.
 */
package com.solralix.onebaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.view.CountdownView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

	private ActivityController<CommodityDetailActivity> controller;

	@After
	public void close() {
		// Each test sets controller through openWaiting, so this always has an activity to
		// destroy.
		controller.destroy();
	}

	/** The first issue of the server with this status. */
	private static JSONObject serverIssue(int status) {
		// Walks issue ids upward from 1 and returns the first one whose status matches, skipping
		// ids the server has no issue for. The loop has no upper bound, so a matching issue must
		// exist.
		for (int id = 1; ; id++) {
			JSONObject o = TestSupport.server().issue(String.valueOf(id));
			if (o != null && o.optInt("status") == status) {
				return o;
			}
		}
	}

	/** Opens the detail with the issue as the app last saw it: waiting for the draw (status 20). */
	private CommodityDetailActivity openWaiting(JSONObject o) throws Exception {
		LotteryIssue issue = new LotteryIssue();
		// The server's JSON is copied before status is set to 20, so the server's own object keeps
		// its real status and only the app's copy looks undecided.
		issue.fromJson(new JSONObject(o.toString()).put("status", 20));
		controller = Robolectric.buildActivity(CommodityDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("snatch", issue)).setup();
		return controller.get();
	}

	private static String text(CommodityDetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aDrawnIssueShowsItsWinnerInsteadOfPolling() throws Exception {
		JSONObject drawn = serverIssue(30);
		CommodityDetailActivity screen = openWaiting(drawn);
		// Status 30 on the server is a drawn issue, and the award panel appears only if the screen
		// used the server's state rather than the status 20 in the extra.
		TestSupport.idleUntil(() -> screen.findViewById(R.id.commodity_detail_award).getVisibility() == View.VISIBLE);

		assertEquals("获奖者：" + drawn.getString("luckyNick"), text(screen, R.id.commodity_detail_winner));
		assertEquals("幸运号码：" + drawn.getString("luckyNumber"), text(screen, R.id.commodity_detail_luck_num));
		assertEquals("本期参与人次：" + drawn.getInt("luckyVoteAmount") + "人次", text(screen, R.id.commodity_detail_winner_pool));
		assertEquals(View.GONE, screen.findViewById(R.id.commodity_detail_countdown).getVisibility());
		// An empty pendingTasks shows that no further poll was scheduled.
		assertTrue(screen.pendingTasks.isEmpty());
		// the participants' votes are listed
		assertTrue(((ViewGroup) screen.findViewById(R.id.commodity_detail_votes)).getChildCount() > 0);
	}

	@Test
	public void anIssueNotDrawnYetShowsTheWaitTextAndPollsAgainIn10Seconds() throws Exception {
		// Status 10 on the server marks an issue not drawn yet.
		CommodityDetailActivity screen = openWaiting(serverIssue(10));
		// A poll shows up as a pending task once the first reply has been handled.
		TestSupport.idleUntil(() -> !screen.pendingTasks.isEmpty());

		assertEquals("正在等待时时彩开奖结果…", ((com.solralix.view.CountdownView) screen.findViewById(R.id.commodity_detail_countdown)).getTime().getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.commodity_detail_award).getVisibility());
		// Exactly one poll is pending, the ten-second retry the test name refers to.
		assertEquals(1, screen.pendingTasks.size());

		// replies that never came (network failure) leave the screen waiting
		new CommodityDetailInfoCallback(screen).callback("", null, new AjaxStatus());
		// Each callback gets an empty url, a null result and a fresh AjaxStatus. The award panel
		// must stay hidden after all three.
		new CommodityDetailCallback(screen).callback("", null, new AjaxStatus());
		new CommodityDetailLoadCallback(screen, (CountdownView) screen.findViewById(R.id.commodity_detail_countdown), "").callback("", null, new AjaxStatus());
		assertEquals(View.GONE, screen.findViewById(R.id.commodity_detail_award).getVisibility());
	}
}
