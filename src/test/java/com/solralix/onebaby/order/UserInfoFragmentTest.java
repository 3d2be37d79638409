/*
 * Robolectric tests for the "me" tab of HomeActivity: profile display, logout, login-gated taps,
 * the nick editor and its rules, and the avatar path through capture, crop and upload. setUp
 * resets the application-wide userProfile and LoginGate.pendingLoginCallback, since those statics
 * outlive each activity. openMeTab opens the tab and waits for the server's nick, and nextStarted
 * takes one started intent off the application's queue per call. cropAndUpload drives
 * ClipPictureActivity and hands its result back. Tests that stop the server restart it in finally,
 * so later tests still have one.
 */
package com.solralix.onebaby.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.solralix.onebaby.AccountDetialActivity;
import com.solralix.onebaby.ClipPictureActivity;
import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.LoginActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.ReChargeActivity;
import com.solralix.onebaby.TestSupport;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.common.LoginGate;
import com.solralix.onebaby.db.UserInfoDao;
import com.solralix.onebaby.entity.UserInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab: profile, logout, gated taps, the nick editor and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

	@Before
	public void setUp() {
		// Starts every test with TestSupport's server in place, since the tab loads the profile
		// from it.
		TestSupport.server();
		// A fresh profile keeps one test's login from showing up in the next.
		OneBabyApplication.userProfile = new UserInfo();
		// A login callback left waiting by an earlier gated tap is dropped so it cannot run in
		// this test.
		LoginGate.pendingLoginCallback = null;
	}

	/** Opens the me tab; with a user, waits until the server's nick shows. */
	static HomeActivity openMeTab(String mobile) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.userinfo_fragment).performClick();
		// With no mobile number the tab shows the default nick used when nobody is logged in.
		String nick = mobile == null ? "夺宝用户" : TestSupport.server().userByMobile(mobile).optString("nick");
		// The nickname view is checked for null first, because the tab's views may not exist until
		// the fragment attaches after the click.
		TestSupport.idleUntil(() -> home.findViewById(R.id.nickname) != null && nick.equals(text(home, R.id.nickname)));
		return home;
	}

	static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Each call consumes the next started intent, so two calls after one tap return the class name
	 * and then null.
	 */
	static String nextStarted() {
		Intent intent = shadowOf(OneBabyApplication.instance).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void logoutClearsTheUserAndTheViews() {
		TestSupport.loginAs("13800138000");
		HomeActivity home = openMeTab("13800138000");
		assertEquals("13800138000", text(home, R.id.telnum_value));
		home.findViewById(R.id.login).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message carries a newline on each side, and the assert matches that exactly.
		assertEquals("\n确定要退出登录吗？\n", shadowOf(confirm).getMessage().toString());
		// The negative button cancels, so the user stays logged in with flag 1.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, OneBabyApplication.userProfile.flag);
		assertEquals("退出登录", text(home, R.id.login));
		home.findViewById(R.id.login).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Logging out must clear the flag both in memory and in the stored record, and must leave
		// an empty token.
		assertEquals(0, OneBabyApplication.userProfile.flag);
		assertEquals(0, UserInfoDao.getInstance().queryUserInfo().flag);
		assertEquals("", UserInfoDao.getInstance().queryUserInfo().getToken());
		assertEquals("夺宝用户", text(home, R.id.nickname));
		assertEquals("未设置", text(home, R.id.telnum_value));
		assertEquals("当前余额：0", text(home, R.id.balance));
		assertEquals("登录", text(home, R.id.login));
		// Once logged out, the number field and the login button both route to LoginActivity.
		home.findViewById(R.id.telnum_value).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted());
		home.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void gatedTapsNeedALoginAndLinksOpenTheirPages() {
		HomeActivity home = openMeTab(null);
		// Without a login, recharge and account detail both go to LoginActivity, while the about
		// entry below does not.
		home.findViewById(R.id.recharge).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted());
		home.findViewById(R.id.account_detial).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted());
		home.findViewById(R.id.app_about).performClick();
		Intent about = shadowOf(OneBabyApplication.instance).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(UserActivity.ABOUT_APP_FRAGMENT, about.getStringExtra(UserActivity.FRAGMENT_NAME_EXTRA));

		home.findViewById(R.id.custom_service).performClick();
		// The customer-service tap copies the service id to the clipboard before it shows its
		// dialog.
		ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("example_service", clip.getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checking is turned on so the start the positive button attempts fails with nothing to
		// resolve it, which must end in the toast below.
		shadowOf(OneBabyApplication.instance).checkActivities(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(() -> !dialog.isShowing());
		assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
		// Turned off again so the starts later in this test are recorded and do not throw.
		shadowOf(OneBabyApplication.instance).checkActivities(false);

		// The tab is not rebuilt after logging in, so the gate must read the login state at tap
		// time.
		TestSupport.loginAs("13800138000");
		home.findViewById(R.id.recharge).performClick();
		assertEquals(ReChargeActivity.class.getName(), nextStarted());
		home.findViewById(R.id.account_detial).performClick();
		assertEquals(AccountDetialActivity.class.getName(), nextStarted());
	}

	/**
	 * Tapping the nickname opens the editor dialog; the returned field belongs to the newest
	 * dialog.
	 */
	static EditText openNickEditor(HomeActivity home) {
		home.findViewById(R.id.nickname).performClick();
		return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userinfo_edit);
	}

	@Test
	public void nickEditorSavesTheNickAndShowsIt() {
		TestSupport.loginAs("13900000003");
		HomeActivity home = openMeTab("13900000003");
		EditText edit = openNickEditor(home);
		assertEquals(TestSupport.server().userByMobile("13900000003").optString("nick"), edit.getText().toString());
		edit.setText("奶爸阿杰_2");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog2_ok).performClick();
		// Waits for both the server's stored nick and the success toast, since the save and the
		// toast come back asynchronously.
		TestSupport.idleUntil(() -> "奶爸阿杰_2".equals(TestSupport.server().userByMobile("13900000003").optString("nick"))
				&& "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("奶爸阿杰_2", text(home, R.id.nickname));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nickRuleRejectsLongShortOddAndEmptyNicks() {
		TestSupport.loginAs("13800138000");
		HomeActivity home = openMeTab("13800138000");
		// Eleven characters fail the length rule, two characters fail the 3-to-16 pattern, and "!"
		// is outside the allowed character set.
		String[][] cases = { { "一二三四五六七八九十一", "昵称不能超过10个字符" }, { "ab", "昵称只能由3到16位中文、字母、数字或下划线组成" },
				{ "ab!cd", "昵称只能由3到16位中文、字母、数字或下划线组成" } };
		for (String[] c : cases) {
			EditText edit = openNickEditor(home);
			edit.setText(c[0]);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog2_ok).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// A rejected nick leaves the dialog open, so it is cancelled before the next case
			// opens a new one.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog2_cancel).performClick();
		}
		// A nick of only spaces counts as empty.
		openNickEditor(home).setText("  ");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog2_ok).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// No rejected input may reach the tab or the server.
		assertEquals("小宝妈妈", text(home, R.id.nickname));
		assertEquals("小宝妈妈", TestSupport.server().userByMobile("13800138000").optString("nick"));
	}

	@Test
	public void aFailedNickSaveOrProfileLoadLeavesTheTabWorking() {
		TestSupport.loginAs("13900000003");
		HomeActivity home = openMeTab("13900000003");
		PtrFrameLayout refresh = (PtrFrameLayout) home.findViewById(R.id.my_refresh_layout);
		// Zero close durations let the refresh header finish at once, so the wait below isn't
		// slowed by animation.
		refresh.setDurationToClose(0);
		refresh.setDurationToCloseHeader(0);
		// the requests fail: their callbacks get no response; AQuery reports what a callback throws
		List<Throwable> thrown = new ArrayList<Throwable>();
		// Collects what a failing callback throws, so the test can assert nothing was thrown.
		AQUtility.setExceptionHandler((thread, e) -> thrown.add(e));
		TestSupport.server().stop();
		try {
			openNickEditor(home).setText("奶爸阿杰_3");
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog2_ok).performClick();
			// Pulls the list down far enough to start a profile refresh while the server is down.
			CommodityFragmentTest.drag(refresh, 150, 600);
			assertTrue(refresh.isRefreshing());
			// Waits at least 500 ms as well as for the refresh to end, giving the failed nick
			// save's callback time to run.
			long end = System.currentTimeMillis() + 500;
			CommodityFragmentTest.waitFor(() -> !refresh.isRefreshing() && System.currentTimeMillis() > end);
		} finally {
			TestSupport.server();
			AQUtility.setExceptionHandler(null);
		}
		// Compared to an empty list so a failure prints every throwable collected.
		assertEquals(new ArrayList<Throwable>(), thrown);
	}

	static void writePicture(File picture) throws Exception {
		// A 400 by 300 JPEG with two colour halves gives the crop screen a real, non-blank image
		// to load.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) for (int x = 0; x < 400; x++) image.setRGB(x, y, x < 200 ? 0x3366cc : 0xffcc00);
		ImageIO.write(image, "jpg", picture);
	}

	/** Crops the picture on the clip screen, hands the result back and waits for the new head. */
	static void cropAndUpload(HomeActivity home, String mobile) {
		// The head before cropping is kept so the upload can be shown to change it.
		String before = TestSupport.server().userByMobile(mobile).optString("head");
		ShadowActivity shadowHome = shadowOf(home);
		ShadowActivity.IntentForResult crop = shadowHome.getNextStartedActivityForResult();
		assertEquals(ClipPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
		ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop.intent).setup().get();
		clip.findViewById(R.id.tv_clip_picture_next).performClick();
		assertTrue(clip.isFinishing());
		Intent cropped = shadowOf(clip).getResultIntent();
		// The clip screen hands back a path extra that must name a file it wrote.
		assertTrue(new File(cropped.getStringExtra("path")).exists());
		shadowHome.receiveResult(crop.intent, shadowOf(clip).getResultCode(), cropped);

		TestSupport.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String head = TestSupport.server().userByMobile(mobile).optString("head");
		// The server stores the head as a positive number that must differ from the earlier one.
		assertTrue(Integer.parseInt(head) > 0 && !head.equals(before));
		assertNotNull(((ImageView) home.findViewById(R.id.headface)).getDrawable());
	}

	@Test
	public void avatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
		TestSupport.loginAs("13900000002");
		HomeActivity home = openMeTab("13900000002");
		File picture = new File(home.getCacheDir(), "photo.jpg");
		writePicture(picture);

		// 头像菜单：从相册选择
		home.findViewById(R.id.headface_layout).performClick();
		// Item 1 of the avatar menu picks from the gallery, which starts ACTION_GET_CONTENT.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// 裁剪页的返回键：关闭裁剪页，不交回图片
		ClipPictureActivity back = Robolectric.buildActivity(ClipPictureActivity.class,
				shadowOf(home).peekNextStartedActivityForResult().intent).setup().get();
		// The crop screen here is built from a peeked request, so the same request stays queued
		// for cropAndUpload. Its back button must cancel with no result.
		back.findViewById(R.id.tv_clip_picture_last).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		cropAndUpload(home, "13900000002");
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
		TestSupport.loginAs("13900000002");
		HomeActivity home = openMeTab("13900000002");

		// 头像菜单：拍照；相机把照片写到 EXTRA_OUTPUT，不带数据返回
		home.findViewById(R.id.headface_layout).performClick();
		// Item 0 takes a photo.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera writes to the EXTRA_OUTPUT path and returns no data, so the test writes the
		// picture there and passes a null intent.
		writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cropAndUpload(home, "13900000002");
	}

	@Test
	public void anAvatarUploadThatCannotReachTheServerSaysSoAndFreesTheAvatar() throws Exception {
		TestSupport.loginAs("13900000002");
		HomeActivity home = openMeTab("13900000002");
		home.findViewById(R.id.headface_layout).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop.intent).setup().get();
		clip.findViewById(R.id.tv_clip_picture_next).performClick();
		// The server is stopped only after cropping, so just the upload fails.
		TestSupport.server().stop();
		try {
			shadowOf(home).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
			// An unreachable server is reported with error code -1.
			TestSupport.idleUntil(() -> ShadowToast.showedToast("服务器异常，错误码：-1"));
		} finally {
			TestSupport.server();
		}
		home.findViewById(R.id.headface_layout).performClick();
		// After the failure, a new tap must not claim an upload is still running, which shows the
		// failed upload released the avatar.
		assertFalse(ShadowToast.showedToast("头像正在上传，请稍候"));
	}
}
