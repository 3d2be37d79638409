/*
 * Static helpers that the tests share. server() returns the ShopServer that ShopServer.start
 * gives. idleUntil alternates main-looper runs with short sleeps until a condition holds. loginAs
 * fills the app's user profile from the server's record and stores it through UserInfoDao.
 */
package com.solralix.onebaby;

import com.solralix.onebaby.db.UserInfoDao;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.shopserver.ShopServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the shop server stand-in, waiting on the looper, a logged-in user. */
public final class TestSupport {

	private TestSupport() {
	}

	public static ShopServer server() {
		return ShopServer.start();
	}

	/** Runs the main looper (and lets the network threads work) until the condition holds; fails after 10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		// The deadline is wall-clock time, because network threads run in real time while the
		// Robolectric looper does not.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Queued main-thread work runs first, so a result posted by a callback is seen in the
			// same round.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				// The 20 ms sleep gives background threads time to answer before the next check.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Makes the server's user with this mobile the app's logged-in user, as a login leaves it. */
	public static UserInfo loginAs(String mobile) {
		JSONObject user = server().userByMobile(mobile);
		UserInfo info = OneBabyApplication.userProfile;
		info.setId(user.optString("id"));
		info.setToken(user.optString("token"));
		info.setNick(user.optString("nick"));
		info.setHead(user.optString("head"));
		info.setMobile(mobile);
		info.flag = 1;
		// userId is read back from the profile after setId, so the two always agree.
		OneBabyApplication.userId = info.getIdText();
		// Storing the profile keeps code that reads the DAO in line with the in-memory profile.
		UserInfoDao.getInstance().saveUserInfo(info);
		return info;
	}
}
