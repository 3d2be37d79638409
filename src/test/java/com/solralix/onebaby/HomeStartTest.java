/*
 * Tests start-up and the home screen. The launcher entry forwards to the splash, and the splash
 * forwards to HomeActivity showing the commodity tab. Tab taps and new intents switch the shown
 * fragment and recolor the tab labels, a logged-out tab opens login, and two back presses within
 * three seconds quit through QuitActivity. The app-config reply fills pay settings and the address
 * tables, and version checks open an update dialog. Started activities are taken from the shadow
 * application's queue one at a time, so each test builds the next activity itself.
 */
package com.solralix.onebaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.db.AddressDao;
import com.solralix.onebaby.net.response.AppConfigRequest;
import com.solralix.onebaby.pay.alipay.AlipayOrder;
import com.solralix.onebaby.pay.wxpay.WxPayConfig;
import com.solralix.onebaby.prefs.AddressVersionPrefs;
import com.umeng.message.UmengRegistrar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

	@Before
	public void setUp() {
		// The server is started before each test. Zeroing the last back-press time keeps a press
		// from an earlier test from counting as the first of a pair.
		TestSupport.server();
		DialogUtils.lastBackPressTime = 0;
	}

	private static Intent nextStarted() {
		// Takes the oldest intent still queued on the shadow application; null means nothing
		// further was started.
		return shadowOf(OneBabyApplication.instance).getNextStartedActivity();
	}

	private static Intent homeIntent(boolean fromSplash) {
		return new Intent(OneBabyApplication.instance, HomeActivity.class).putExtra("from_splash", fromSplash);
	}

	private static boolean shown(HomeActivity home, String tag) {
		Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
		// A fragment counts as shown only when it is added, not hidden, and has a view.
		return f != null && f.isAdded() && !f.isHidden() && f.getView() != null;
	}

	private static void assertSelected(HomeActivity home, int selectedId) {
		int red = home.getResources().getColor(R.color.app_theme_red);
		// Exactly the selected tab label must be in theme red and the other two must not, so a
		// highlight left on an old tab fails as well.
		for (int id : new int[] { R.id.commodity_fragment, R.id.onebaby_fragment, R.id.userinfo_fragment }) {
			TextView tab = (TextView) home.findViewById(id);
			assertEquals(id == selectedId, tab.getCurrentTextColor() == red);
		}
	}

	@Test
	public void launcherOpensSplashThenHomeWithCommodityTab() {
		// A launcher intent on QuitActivity must start the splash without finishing QuitActivity,
		// and must register the device's push token with the server.
		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent splashIntent = nextStarted();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		assertFalse(quit.isFinishing());
		String deviceToken = UmengRegistrar.getRegistrationId(quit);
		assertFalse(deviceToken.isEmpty());
		TestSupport.idleUntil(() -> TestSupport.server().hasDevice(deviceToken));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		// One second of looper time lets the splash's delayed start of HomeActivity run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent homeIntent = nextStarted();
		assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
		// The splash must mark the intent with from_splash and finish itself.
		assertTrue(homeIntent.getBooleanExtra("from_splash", false));
		assertTrue(splash.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		assertTrue(shown(home, HomeActivity.TAG_COMMODITY_FRAGMENT));
		assertSelected(home, R.id.commodity_fragment);
	}

	@Test
	public void tappingTabsSwitchesAndRestyles() {
		TestSupport.loginAs("13800138000");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent(false)).setup().get();
		home.findViewById(R.id.userinfo_fragment).performClick();
		// Idling runs the fragment transaction the click committed before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(home, HomeActivity.TAG_USERINFO_FRAGMENT));
		assertFalse(shown(home, HomeActivity.TAG_COMMODITY_FRAGMENT));
		assertSelected(home, R.id.userinfo_fragment);

		home.findViewById(R.id.onebaby_fragment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(home, HomeActivity.TAG_ONEBABY_FRAGMENT));
		assertFalse(shown(home, HomeActivity.TAG_USERINFO_FRAGMENT));
		assertSelected(home, R.id.onebaby_fragment);

		home.findViewById(R.id.commodity_fragment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(home, HomeActivity.TAG_COMMODITY_FRAGMENT));
		assertSelected(home, R.id.commodity_fragment);
	}

	@Test
	public void loggedOutMyBabyTabOpensLoginInstead() {
		// With no user, tapping the onebaby tab starts LoginActivity and leaves the commodity tab
		// shown and selected.
		OneBabyApplication.clearUser();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent(false)).setup().get();
		home.findViewById(R.id.onebaby_fragment).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(shown(home, HomeActivity.TAG_ONEBABY_FRAGMENT));
		assertSelected(home, R.id.commodity_fragment);
	}

	@Test
	public void newIntentPicksTabBySign() {
		TestSupport.loginAs("13800138000");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent(false)).setup();
		HomeActivity home = controller.get();
		// Each row pairs a request code sent in EXTRA_SHOW_FRAGMENT with the tab id that must then
		// be highlighted; tags holds the fragment tag for the same row.
		int[][] signs = { { HomeActivity.REQUEST_USERINFO, R.id.userinfo_fragment },
				{ HomeActivity.REQUEST_ONEBABY, R.id.onebaby_fragment },
				{ HomeActivity.REQUEST_COMMODITY, R.id.commodity_fragment } };
		String[] tags = { HomeActivity.TAG_USERINFO_FRAGMENT, HomeActivity.TAG_ONEBABY_FRAGMENT,
				HomeActivity.TAG_COMMODITY_FRAGMENT };
		for (int k = 0; k < signs.length; k++) {
			// newIntent delivers to the running activity, so one HomeActivity instance handles all
			// three switches.
			controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.EXTRA_SHOW_FRAGMENT, signs[k][0]));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown(home, tags[k]));
			assertSelected(home, signs[k][1]);
		}
	}

	@Test
	public void secondBackWithinThreeSecondsQuitsThroughQuitActivity() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent(false)).setup().get();
		// The first back press only shows the try-again toast and records the time. Nothing is
		// started and home stays open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		assertNull(nextStarted());

		// The second press comes right after the first, inside three seconds. Home finishes and
		// starts QuitActivity with quit=true, and QuitActivity finishes itself without starting
		// anything.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent quitIntent = nextStarted();
		assertEquals(QuitActivity.class.getName(), quitIntent.getComponent().getClassName());
		assertTrue(quitIntent.getBooleanExtra("quit", false));
		assertTrue(home.isFinishing());

		QuitActivity quit = Robolectric.buildActivity(QuitActivity.class, quitIntent).setup().get();
		assertTrue(quit.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void backAfterThreeSecondsOnlyWarnsAgain() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent(false)).setup().get();
		// A last press 3.5 s in the past puts this press outside the three-second window, so it
		// counts as a first press again.
		DialogUtils.lastBackPressTime = System.currentTimeMillis() - 3500;
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void appConfigSetsPayAndDownloadsAreasWhenVersionChanges() {
		// Address version 0, cleared pay fields, a zero timestamp and hasPayChannel4 preset to 1
		// mean that each assertion below can pass only if the config reply overwrote that value.
		AddressVersionPrefs.setAddressVersionCode("0");
		AlipayOrder.partnerId = null;
		WxPayConfig.appId = null;
		AppConfigRequest.serverTimestamp = 0;
		AppConfigRequest.hasPayChannel4 = 1;
		Robolectric.buildActivity(HomeActivity.class, homeIntent(false)).setup();
		// A nonzero server timestamp shows that the config reply has been applied.
		TestSupport.idleUntil(() -> AppConfigRequest.serverTimestamp != 0);
		assertEquals(1, AppConfigRequest.hasPayChannel1);
		assertEquals(1, AppConfigRequest.hasPayChannel3);
		assertEquals(0, AppConfigRequest.hasPayChannel4);
		assertEquals("2088000000000000", AlipayOrder.partnerId);
		assertEquals("pay@shop.example", AlipayOrder.sellerEmail);
		assertEquals("wx0000000000000000", WxPayConfig.appId);
		assertEquals("顺丰速运", AppConfigRequest.expressTypes.get(1));
		// The offset between server time and local time must be under 60000 ms.
		assertTrue(Math.abs(AppConfigRequest.serverTimeOffset) < 60000);
		assertEquals(100, OneBabyApplication.appEntity.getBase());
		// The stored address version moves from 0 to 1, the change that leads to the area download
		// checked next.
		assertEquals("1", AddressVersionPrefs.getAddressVersionCode());

		// Areas arrive after the config, so the wait polls the DAO until parent 0 has children.
		// Entries 0 and 2 of the top level are then checked, and entry 2's id serves as the parent
		// for its cities.
		TestSupport.idleUntil(() -> !AddressDao.getInstance().queryChildren(0).isEmpty());
		assertEquals("北京市", AddressDao.getInstance().queryChildren(0).get(0).getName());
		int guangdong = AddressDao.getInstance().queryChildren(0).get(2).getId();
		assertEquals("广州市", AddressDao.getInstance().queryChildren(guangdong).get(0).getName());
	}

	private static AlertDialog updateDialog() {
		// A one-element array lets the lambda keep the intent it took from the queue, since a
		// lambda cannot assign a local variable.
		Intent[] started = new Intent[1];
		TestSupport.idleUntil(() -> (started[0] = nextStarted()) != null);
		assertEquals(IGDialogDownloadNoBackground.class.getName(), started[0].getComponent().getClassName());
		// Building the dialog activity shows an AlertDialog, which is then the latest one
		// Robolectric recorded.
		Robolectric.buildActivity(IGDialogDownloadNoBackground.class, started[0]).setup();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void forcedUpdateShowsDialogThatOpensUrlAndClosesApp() {
		// This channel version makes the server answer with a forced update, whose dialog keeps
		// its cancel button hidden.
		ApiUrls.channelVersion = "X999A_99_local";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent(true)).setup().get();
		AlertDialog dialog = updateDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新增余额支付"));
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

		// Confirming starts an ACTION_VIEW intent for the download and finishes home.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://n.assets.example/onebaby-1.0.4.apk", view.getDataString());
		assertTrue(home.isFinishing());
	}

	@Test
	public void optionalUpdateCancelOnlyClosesDialog() {
		// This channel version gets an optional update. Cancel only dismisses the dialog, so
		// nothing is started and home keeps running.
		ApiUrls.channelVersion = "X999A_102_local";
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent(true)).setup().get();
		updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		assertFalse(home.isFinishing());
	}
}
