/*
 * Test helpers that look up issues on the server from TestSupport and call its HTTP API with a
 * user's token, the way the app and other users do. get() does the request-and-parse step for
 * buy() and win(). issue() reads the server directly instead.
 */
package com.solralix.onebaby;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.GoodsOrderResponse;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/** Pay-area test helpers: the server stand-in reached as the app and other users reach it. */
final class ShopCalls {

	/**
	 * Only static helpers; no instances.
	 */
	private ShopCalls() {
	}

	static JSONObject get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes reads the whole body before it is parsed as UTF-8; try-with-resources
			// closes the stream even when parsing throws.
			return new JSONObject(new String(in.readAllBytes(), UTF_8));
		}
	}

	/** The issue of a commodity in this status (10 open, 30 drawn), as the issue detail passes it on. */
	static LotteryIssue issue(String shortName, int status) {
		// Scans ids upward from 1001 and returns the lowest match, so repeated calls give the same
		// issue while its status holds; a missing id yields null and is skipped.
		for (int id = 1001; id < 100000; id++) {
			JSONObject o = TestSupport.server().issue(String.valueOf(id));
			if (o != null && o.optInt("status") == status && shortName.equals(o.optString("shortName"))) {
				LotteryIssue issue = new LotteryIssue();
				issue.fromJson(o);
				return issue;
			}
		}
		// No match fails the test at once with the name that was asked for.
		throw new AssertionError("no issue of " + shortName);
	}

	/** A user buys tickets of an issue from the balance. */
	static JSONObject buy(String mobile, String gsid, int num) throws Exception {
		// The token comes from the server's user record, so any user can buy without logging in on
		// the device.
		String token = TestSupport.server().userByMobile(mobile).optString("token");
		return get("https://api.lottery.example/v/account/pay?token=" + token + "&gsid=" + gsid + "&num=" + num);
	}

	/** The logged-in user's win in an issue (snapshot and prize order), as the issue detail reads it. */
	static GoodsOrderResponse win(String gsid) throws Exception {
		// TYPE_ORDER selects how onResponse reads the reply, filling the snapshot and order that
		// PopActivityTest passes on.
		GoodsOrderResponse win = new GoodsOrderResponse(GoodsOrderResponse.TYPE_ORDER);
		win.onResponse(get("https://api.snatchshop.example/v/goodsissue/ismylucky.json?token="
				+ OneBabyApplication.userProfile.getToken() + "&gsid=" + gsid));
		return win;
	}
}
