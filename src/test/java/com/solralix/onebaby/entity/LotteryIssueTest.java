/*
 * Parses LotteryIssue from JSON objects written in the lenient org.json syntax. It checks that an
 * open issue pads its issue number and takes the joined count from tickets minus stock, and that a
 * drawn issue fills in its lucky record.
 */
package com.solralix.onebaby.entity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryIssueTest {

	private static LotteryIssue parse(String json) throws Exception {
		LotteryIssue issue = new LotteryIssue();
		issue.fromJson(new JSONObject(json));
		return issue;
	}

	@Test
	public void openIssuePadsNumberAndCountsJoinedWithoutWinner() throws Exception {
		LotteryIssue issue = parse("{id:'9',issue:7,status:10,ticket:100,stock:40,name:'手机'}");
		// Issue 7 is padded to four digits; 100 tickets with 40 in stock gives 60 joined.
		assertEquals("0007", issue.getIssueNumber());
		assertEquals(60, issue.getJoinedCount());
		assertEquals(40, issue.getStock());
		assertEquals("手机", issue.getGoods().getName());
		// With no lucky fields the winner still exists and its id is an empty string rather than
		// null.
		assertEquals("", issue.getLuckyRecord().getWinner().getIdText());
		// A number that already has four digits is kept as it is.
		assertEquals("1234", parse("{issue:1234}").getIssueNumber());
	}

	@Test
	public void drawnIssueCarriesItsWinner() throws Exception {
		LotteryIssue issue = parse("{id:'9',issue:8,status:30,luckyUid:'u1',luckyNick:'小宝',luckyNumber:'10000003',luckyVoteAmount:5}");
		// The lucky* fields fill the winner's id and nick plus the lucky number and vote count.
		assertEquals("u1", issue.getLuckyRecord().getWinner().getIdText());
		assertEquals("小宝", issue.getLuckyRecord().getWinner().getNick());
		assertEquals("10000003", issue.getLuckyRecord().getLuckyNumber());
		assertEquals(5, issue.getLuckyRecord().getVoteNum());
	}
}
