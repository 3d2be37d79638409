/*
 * Tests SMS-code login against the server from TestSupport: asking for a code, logging in with it,
 * rejected and blocked attempts, the cached login after a restart, the phone-number label, and
 * LoginGate running a held action after login. Each test starts with an empty user profile and no
 * pending gate callback. Every login screen it opens is recorded in opened and destroyed
 * afterwards. Codes are read back from the server with smsCode, and a new code is recognised
 * because it differs from the value read before the request.
 */
package com.solralix.onebaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solralix.onebaby.common.LoginGate;
import com.solralix.onebaby.db.UserInfoDao;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.order.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login: SMS code, login, the login state after a restart, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static final String MOBILE = "13800138000";

	/** The login screens a test opened: destroyed after it, so their code countdowns stop with the test. */
	static final List<ActivityController<LoginActivity>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		TestSupport.server();
		// A blank UserInfo (flag 0) and no pending gate action make every test start logged out,
		// whatever the previous test left.
		OneBabyApplication.userProfile = new UserInfo();
		LoginGate.pendingLoginCallback = null;
	}

	@After
	public void closeLogins() {
		// The list is static, so it is cleared after the destroys; otherwise the next test would
		// destroy these controllers again.
		for (ActivityController<LoginActivity> controller : opened) {
			controller.destroy();
		}
		opened.clear();
	}

	static Intent nextStarted() {
		return shadowOf(OneBabyApplication.instance).getNextStartedActivity();
	}

	static LoginActivity openLogin() {
		return open(Robolectric.buildActivity(LoginActivity.class));
	}

	static LoginActivity open(ActivityController<LoginActivity> controller) {
		// The controller is recorded before setup, so its screen is destroyed even if setup
		// throws.
		opened.add(controller);
		return controller.setup().get();
	}

	static void type(LoginActivity login, int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	static String text(android.app.Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types the phone, asks for a code and types the code the server sent. */
	static void requestAndTypeCode(LoginActivity login, String mobile) {
		type(login, R.id.tel_num_input, mobile);
		// The number may already hold an older code, so only a non-null code different from this
		// one proves that a new code was sent.
		String before = TestSupport.server().smsCode(mobile);
		login.findViewById(R.id.get_v_code).performClick();
		TestSupport.idleUntil(() -> {
			String code = TestSupport.server().smsCode(mobile);
			return code != null && !code.equals(before);
		});
		type(login, R.id.tel_code_input, TestSupport.server().smsCode(mobile));
	}

	@Test
	public void getCodeSendsSmsDisablesButtonAndCountsDown() {
		LoginActivity login = openLogin();
		type(login, R.id.tel_num_input, "13900000001");
		String before = TestSupport.server().smsCode("13900000001");
		TextView getCode = (TextView) login.findViewById(R.id.get_v_code);
		getCode.performClick();
		// Right after the click, before any reply, the button is already unclickable and the
		// prompt is visible.
		assertFalse(getCode.isClickable());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_prompt).getVisibility());
		TestSupport.idleUntil(() -> TestSupport.server().smsCode("13900000001") != null
				&& !TestSupport.server().smsCode("13900000001").equals(before));
		// The label must reach the remaining-time text with a seconds value from 50 to 59, which
		// shows the countdown is running.
		TestSupport.idleUntil(() -> getCode.getText().toString().matches("剩余5\\ds"));
		assertFalse(getCode.isClickable());
		// No toast appeared, so the request raised no error message.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginWithTheSmsCodeShowsTheServersProfileOnTheMeTab() {
		// Starting from home checks the round trip: the Me tab's login button opens LoginActivity,
		// and after login the same tab shows the profile.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.userinfo_fragment).performClick();
		TestSupport.idleUntil(() -> home.findViewById(R.id.nickname) != null);
		assertEquals("登录", text(home, R.id.login));
		home.findViewById(R.id.login).performClick();
		Intent intent = nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class, intent));
		requestAndTypeCode(login, MOBILE);
		login.findViewById(R.id.login).performClick();
		TestSupport.idleUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A flag of 1 in the stored user row marks a logged-in user.
		assertEquals(1, UserInfoDao.getInstance().queryUserInfo().flag);

		// The nickname, balance and phone shown must match what the server holds for this number.
		TestSupport.idleUntil(() -> "小宝妈妈".equals(text(home, R.id.nickname)));
		assertEquals("当前余额：" + TestSupport.server().balanceOf(MOBILE), text(home, R.id.balance));
		assertEquals(MOBILE, text(home, R.id.telnum_value));
		assertEquals("退出登录", text(home, R.id.login));
	}

	@Test
	public void wrongCodeShowsTheServersMessageAndStays() {
		LoginActivity login = openLogin();
		type(login, R.id.tel_num_input, MOBILE);
		// A code the server never sent is rejected. Its error message appears as a toast, the
		// screen stays open, the button stays enabled, and the profile keeps flag 0.
		type(login, R.id.tel_code_input, "0000");
		login.findViewById(R.id.login).performClick();
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.login).isEnabled());
		assertEquals(0, OneBabyApplication.userProfile.flag);
	}

	@Test
	public void afterARestartTheUserIsStillLoggedIn() {
		TestSupport.loginAs(MOBILE);
		// A blank in-memory profile imitates a restart, and loadCachedUser must restore flag 1
		// from what login saved.
		OneBabyApplication.userProfile = new UserInfo();
		OneBabyApplication.loadCachedUser();
		assertEquals(1, OneBabyApplication.userProfile.flag);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.userinfo_fragment).performClick();
		TestSupport.idleUntil(() -> home.findViewById(R.id.nickname) != null
				&& "小宝妈妈".equals(text(home, R.id.nickname)));
		assertEquals("退出登录", text(home, R.id.login));
	}

	@Test
	public void phoneLabelGroupsDigitsThreeFourFour() {
		LoginActivity login = openLogin();
		TextView label = (TextView) login.findViewById(R.id.mobile_num);
		type(login, R.id.tel_num_input, "13800138000");
		assertEquals(View.VISIBLE, label.getVisibility());
		// Digits are grouped 3-4-4 with spaces: 11 digits give three groups, 5 digits give groups
		// of 3 and 2, and an empty number hides the label.
		assertEquals("138 0013 8000", label.getText().toString());
		type(login, R.id.tel_num_input, "13800");
		assertEquals("138 00", label.getText().toString());
		type(login, R.id.tel_num_input, "");
		assertEquals(View.GONE, label.getVisibility());
	}

	@Test
	public void checksStopGetCodeAndLoginAndTheProtocolLinkOpens() {
		LoginActivity login = openLogin();
		// Seven digits fail the 11-digit check on both buttons, and the code button stays
		// clickable.
		type(login, R.id.tel_num_input, "1380013");
		login.findViewById(R.id.get_v_code).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.get_v_code).isClickable());
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.tel_num_input, MOBILE);
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// 不同意协议：每次获取验证码与登录都被拦下，勾选后验证码才发出
		type(login, R.id.tel_code_input, "123456");
		// The agreement image toggles: this tap clears it, and the tap further down sets it again.
		login.findViewById(R.id.accept_argument_img).performClick();
		// Two taps in a row check that a refused request leaves the button clickable for the next
		// try.
		for (int tap = 0; tap < 2; tap++) {
			// Resetting toasts makes each pass assert on its own toast, not a leftover one.
			ShadowToast.reset();
			login.findViewById(R.id.get_v_code).performClick();
			assertEquals("我已阅读并同意", ShadowToast.getTextOfLatestToast());
			assertTrue(login.findViewById(R.id.get_v_code).isClickable());
		}
		login.findViewById(R.id.login).performClick();
		assertEquals("我已阅读并同意", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.login).isEnabled());
		assertFalse(login.isFinishing());
		login.findViewById(R.id.accept_argument_img).performClick();
		requestAndTypeCode(login, MOBILE);

		// 协议链接：打开协议网页
		login.findViewById(R.id.accept_argument).performClick();
		// The protocol tap starts UserActivity with WEB_FRAGMENT, and the protocol page's URL goes
		// under URL_KEY in the bundle extra.
		Intent protocol = nextStarted();
		assertEquals(UserActivity.WEB_FRAGMENT, protocol.getStringExtra(UserActivity.FRAGMENT_NAME_EXTRA));
		assertEquals("http://www.shop.example/protocol.html", protocol.getBundleExtra("bundle").getString(WebFragment.URL_KEY));
	}

	@Test
	public void loginGateOpensLoginWithoutUserAndRunsTheActionAfterLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		boolean[] ran = new boolean[1];
		// Without a user, requireLogin starts login and holds the action instead of running it.
		LoginGate.requireLogin(home, () -> ran[0] = true);
		assertFalse(ran[0]);
		LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class, nextStarted()));
		requestAndTypeCode(login, "13900000001");
		login.findViewById(R.id.login).performClick();
		// After a successful login the held action runs and the login screen finishes.
		TestSupport.idleUntil(() -> ran[0]);
		assertTrue(login.isFinishing());

		// 已登录：直接执行，不再打开登录页
		boolean[] again = new boolean[1];
		LoginGate.requireLogin(home, () -> again[0] = true);
		// Once logged in, the action runs at once, before requireLogin returns, and nothing is
		// started.
		assertTrue(again[0]);
		assertNull(nextStarted());
	}
}
