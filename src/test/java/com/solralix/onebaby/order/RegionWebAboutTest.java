/*
 * Robolectric tests that drive the region picker, the web-page fragment and the about fragment of
 * UserActivity through clicks and shadow APIs, against the server TestSupport provides. open
 * builds a UserActivity from a fragment-name extra and a "bundle" extra, and page builds on it to
 * load one URL. tapRegion, pressBack and decode let the tests click a region row, send a back key
 * to the page and read a QR bitmap back as text. Each test builds its own activities, so the state
 * they share is the server and application statics such as OneBabyApplication.versionInfo and the
 * saved address areas.
 */
package com.solralix.onebaby.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.RegionAcitivity;
import com.solralix.onebaby.TestSupport;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.QrCodeUtils;
import com.solralix.onebaby.database.AddressRecord;
import com.solralix.onebaby.db.AddressDao;
import com.solralix.onebaby.net.response.AddressSaveTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The region picker, the web page and the about page. */
@RunWith(RobolectricTestRunner.class)
public class RegionWebAboutTest {

	/**
	 * Runs before every test, because the area download, the update check and the page requests
	 * below all need TestSupport's server to answer.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * The bundle may be null, as the about page passes. setup() takes the activity through create,
	 * start and resume, so the fragment's views can be found as soon as this returns.
	 */
	static UserActivity open(String fragment, Bundle bundle) {
		Intent intent = new Intent(OneBabyApplication.instance, UserActivity.class);
		intent.putExtra(UserActivity.FRAGMENT_NAME_EXTRA, fragment);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
	}

	/**
	 * Compares each adapter item's AddressRecord name and clicks the first match, passing its
	 * position as both position and id with no row view. A name that is not in the list fails the
	 * test with the missing name instead of silently clicking nothing.
	 */
	static void tapRegion(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((AddressRecord) list.getAdapter().getItem(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no region " + name);
	}

	@Test
	public void pickRegionThreeLevelsDeepShowsItInTheForm() {
		// the areas the app config downloads, saved as AppConfigRequest's callback saves them
		new ViewFinder(OneBabyApplication.instance).ajax(ApiUrls.ADDRESS_AREAS_URL, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray areas, com.androidquery.callback.AjaxStatus status) {
				// The rows are saved inside the callback, the same way the app config saves them,
				// so the picker reads real rows from AddressDao.
				new AddressSaveTask(areas).run();
			}
		});
		// The picker lists from the database, so the test waits until top-level areas (parent 0)
		// exist before opening the form.
		TestSupport.idleUntil(() -> AddressDao.getInstance().queryChildren(0).size() > 0);
		TestSupport.loginAs("13800138000");
		UserActivity user = AddressTest.openForm();
		View form = AddressTest.form(user);
		form.findViewById(R.id.address_area).performClick();
		// The picker is built from the exact intent the form started, so receiveResult below
		// matches the form's pending request.
		Intent started = shadowOf(user).getNextStartedActivity();
		RegionAcitivity picker = Robolectric.buildActivity(RegionAcitivity.class, started).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.region_list);
		assertEquals(4, list.getCount());
		tapRegion(list, "广东省");
		tapRegion(list, "深圳市");
		// After two levels the text holds the chosen path with a trailing comma, and the picker
		// stays open for the third level.
		assertEquals("广东省,深圳市,", ((TextView) picker.findViewById(R.id.region_text)).getText().toString());
		tapRegion(list, "南山区");
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Separately built activities don't pass results to each other, so the picker's result is
		// handed to the form by hand.
		shadowOf(user).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The final path is joined without the trailing comma.
		assertEquals("广东省,深圳市,南山区", ((TextView) form.findViewById(R.id.address_area)).getText().toString());
	}

	@Test
	public void helpOpensTheWebPageAndBackWalksTheHistory() {
		UserActivity about = open(UserActivity.ABOUT_APP_FRAGMENT, null);
		about.findViewById(R.id.help).performClick();
		// The help click starts a second UserActivity, and building it from that intent runs the
		// web fragment.
		UserActivity page = Robolectric.buildActivity(UserActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.shop.example/help.html", shadow.getLastLoadedUrl());
		// Loading a URL adds no history entry here, so one is pushed by hand, or goBack would have
		// nothing to return to.
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.back).getVisibility());
		// Simulates a finished load, which must hide the progress view.
		shadow.performSuccessfulPageLoadClientCallbacks();
		assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
		// a link inside the page stays in this web view
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/protocol.html"));
		assertEquals("http://www.shop.example/protocol.html", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		// With two history entries the key listener goes back and consumes the key.
		assertTrue(pressBack(web));
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals("http://www.shop.example/help.html", web.getOriginalUrl());
		// on the first page back is left to the activity
		assertTrue(!pressBack(web));
	}

	@Test
	public void sunHeaderTitleHidesTheTitleBar() {
		Bundle bundle = new Bundle();
		bundle.putString(WebExtraKeys.URL, "www.shop.example/share.html");
		// The sun_header title is what hides the title bar.
		bundle.putString(WebExtraKeys.TITLE, OneBabyApplication.instance.getString(R.string.sun_header));
		UserActivity page = open(UserActivity.WEB_FRAGMENT, bundle);
		assertEquals(View.GONE, page.findViewById(R.id.title_layout).getVisibility());
		assertEquals("http://www.shop.example/share.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
		// rebuilt by the system, the page keeps its address and title
		ActivityController<UserActivity> rebuilt = Robolectric.buildActivity(UserActivity.class, page.getIntent()).setup();
		rebuilt.recreate();
		// Assumes the web fragment is the first fragment the manager holds.
		View restored = rebuilt.get().getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(View.GONE, restored.findViewById(R.id.title_layout).getVisibility());
		assertEquals("http://www.shop.example/share.html", shadowOf((WebView) restored.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsVersionAndTheQrCode() {
		UserActivity about = open(UserActivity.ABOUT_APP_FRAGMENT, null);
		assertEquals("1.0.4", ((TextView) about.findViewById(R.id.version)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.r_code_view)).getDrawable()).getBitmap();
		// The integer division runs before the multiplication: a 1080-pixel screen gives 1080 / 5
		// = 216, then 216 * 3 = 648.
		assertEquals(OneBabyApplication.screenWidth / 5 * 3, qr.getWidth());
		assertEquals(ApiUrls.androidUrl, decode(qr));
	}

	@Test
	public void checkUpdateSaysAlreadyNewest() {
		// Cleared so the wait below sees the result of this check and not one left by an earlier
		// test.
		OneBabyApplication.versionInfo = null;
		OneBabyApplication.checkVersionUpdate(ApiUrls.channelVersion);
		TestSupport.idleUntil(() -> OneBabyApplication.versionInfo != null);
		UserActivity about = open(UserActivity.ABOUT_APP_FRAGMENT, null);
		about.findViewById(R.id.check_update).performClick();
		assertEquals(OneBabyApplication.instance.getString(R.string.already_newest), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qrBitmapEncodesTheUrl() {
		ImageView view = new ImageView(OneBabyApplication.instance);
		// Draws a 200 by 200 code into the view with null for the fourth argument. Decoding it
		// back proves the payload, query string included, survives.
		QrCodeUtils.generateQrCode("http://www.shop.example/help.html?id=7", 200, 200, null, view);
		Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(200, qr.getHeight());
		assertEquals("http://www.shop.example/help.html?id=7", decode(qr));
	}

	/**
	 * Opens the web fragment with only a URL and no title, and returns its WebView.
	 */
	static WebView page(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(WebExtraKeys.URL, url);
		return (WebView) open(UserActivity.WEB_FRAGMENT, bundle).findViewById(R.id.web);
	}

	@Test
	public void jsAlertShowsADialogWhoseOkConfirms() {
		WebView web = page("www.shop.example/rule.html");
		// The receiver does nothing; the test reads the outcome through getResult, which stays
		// false until the alert is confirmed.
		JsResult result = new JsResult(r -> { });
		// Returning true tells the WebView the page handled the alert with its own dialog.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "http://www.shop.example/rule.html", "已售罄", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已售罄", shadowOf(dialog).getMessage().toString());
		assertFalse(result.getResult());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button click's handling is posted to the main looper, so it must be drained before
		// the result is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.getResult());
	}

	@Test
	public void downloadOpensTheUrlInABrowser() {
		WebView web = page("www.shop.example/rule.html");
		// Only the URL matters to the assertions; the content length and MIME type shown are not
		// checked.
		shadowOf(web).getDownloadListener().onDownloadStart("http://www.shop.example/app.apk", "", "", "application/vnd.android.package-archive", 10);
		// The web view's context is the hosting activity, so the activity's shadow holds the
		// started intent.
		Intent view = shadowOf((Activity) web.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.shop.example/app.apk", view.getDataString());
	}

	@Test
	public void joinUsShowsTheMailDialog() {
		UserActivity about = open(UserActivity.ABOUT_APP_FRAGMENT, null);
		about.findViewById(R.id.join_us).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("service@onebaby.example"));
		// The positive button only closes the dialog; the null check below proves no activity is
		// started.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void rateFallsBackToTheWebStoreElseToasts() {
		UserActivity about = open(UserActivity.ABOUT_APP_FRAGMENT, null);
		// With checking on, starting an intent that nothing resolves throws, so the first tap
		// falls to the open_fail toast.
		shadowOf(OneBabyApplication.instance).checkActivities(true);
		about.findViewById(R.id.raise).performClick();
		assertEquals(about.getString(R.string.open_fail), ShadowToast.getTextOfLatestToast());
		String store = "http://play.google.com/store/apps/details?id=com.solralix.onebaby";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Main";
		// A browser is registered for the store URL, so the second tap finds it and starts it with
		// that URL as data.
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
		about.findViewById(R.id.raise).performClick();
		assertEquals(store, shadowOf(about).getNextStartedActivity().getDataString());
	}

	/** The key listener the page registered, as View.dispatchKeyEvent calls it (the stand-in WebView has no key path). */
	static boolean pressBack(WebView web) {
		// Reads View's private ListenerInfo to get the page's key listener. If no listener was
		// registered, the call below throws.
		View.OnKeyListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		// Sends only ACTION_DOWN and returns whether the listener consumed the key.
		return listener.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static String decode(Bitmap bitmap) {
		// Copies the ARGB pixels row by row, with the bitmap width as the stride, for ZXing's
		// luminance source.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// Any decode failure, such as no code found, fails the test with the cause attached.
			throw new AssertionError(e);
		}
	}
}
