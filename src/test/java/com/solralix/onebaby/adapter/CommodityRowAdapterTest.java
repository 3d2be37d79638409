/*
 * Checks that CommodityRowAdapter packs issues into list rows, a first row of up to three and then
 * rows of two, and that it formats draw progress from joined over ticket counts. Every issue built
 * here has 5000 tickets, so the joined counts passed in set the percentages directly.
 */
package com.solralix.onebaby.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solralix.onebaby.R;
import com.solralix.onebaby.entity.LotteryIssue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommodityRowAdapterTest {

	private static List<LotteryIssue> issues(int... joined) {
		List<LotteryIssue> l = new ArrayList<LotteryIssue>();
		for (int j : joined) {
			LotteryIssue issue = new LotteryIssue();
			issue.setTicketCount(5000);
			issue.setJoinedCount(j);
			l.add(issue);
		}
		return l;
	}

	private static String rowSizes(int count) {
		// new int[count] gives count issues with nothing joined; the adapter's items are the
		// per-row lists, and their sizes are joined into one string.
		CommodityRowAdapter adapter = new CommodityRowAdapter(RuntimeEnvironment.getApplication(), issues(new int[count]), null);
		StringBuilder sizes = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sizes.append(((List<?>) adapter.getItem(i)).size());
		}
		return sizes.toString();
	}

	@Test
	public void aFirstRowOfThreeThenRowsOfTwo() {
		assertEquals("", rowSizes(0));
		assertEquals("1", rowSizes(1));
		assertEquals("2", rowSizes(2));
		assertEquals("3", rowSizes(3));
		assertEquals("32", rowSizes(5));
		// Eight issues split as 3, 2, 2, then the 1 left over.
		assertEquals("3221", rowSizes(8));
		List<LotteryIssue> shared = issues(0, 0, 0);
		CommodityRowAdapter adapter = new CommodityRowAdapter(RuntimeEnvironment.getApplication(), shared, null);
		// The adapter reads the list it was given, so clearing that list afterwards leaves
		// getCount at 0.
		shared.clear();
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void drawProgressIsInWholePercentAndAtLeastOneOnceJoined() {
		// Row 0 holds the first three issues (0, 3 and 789 joined) and row 1 holds the fourth
		// (5000 joined).
		CommodityRowAdapter adapter = new CommodityRowAdapter(RuntimeEnvironment.getApplication(), issues(0, 3, 789, 5000), null);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		View first = adapter.getView(0, null, parent), second = adapter.getView(1, null, parent);

		assertEquals("开奖进度 0%", ((TextView) first.findViewById(R.id.tv_degree)).getText().toString());
		// 3 of 5000 is 0.06%, yet the text shows 1% and the bar 10, so anything joined shows at
		// least one percent.
		assertEquals("开奖进度 1%", ((TextView) first.findViewById(R.id.tv_degree2)).getText().toString());
		assertEquals(10, ((ProgressBar) first.findViewById(R.id.layer_degree2)).getProgress());
		assertEquals("开奖进度 15%", ((TextView) first.findViewById(R.id.tv_degree3)).getText().toString());
		// The bar counts in thousandths: 789 of 5000 is 157.8, floored to 157, while the text
		// floors 15.78% to 15%.
		assertEquals(157, ((ProgressBar) first.findViewById(R.id.layer_degree3)).getProgress());
		assertEquals("开奖进度 100%", ((TextView) second.findViewById(R.id.tv_degree)).getText().toString());
		// The second row has a single issue, so its second slot is hidden but keeps its space.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.item2).getVisibility());
	}
}
