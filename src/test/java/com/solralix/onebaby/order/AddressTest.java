/*
 * Drives UserActivity hosting the address list fragment, in manage and pick mode, and the add/edit
 * form on top of it, against the shop server from TestSupport over real HTTP. openList waits until
 * the list has either shown its empty view or laid out rows. openForm opens the add form from
 * manage mode. pickRegion answers the region picker through the activity result. serverAdd writes
 * an address straight to the server. offline runs a step with the server stopped. The tests share
 * one server, so any test that logs in with the same mobile may see addresses left by another.
 */
package com.solralix.onebaby.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.RegionAcitivity;
import com.solralix.onebaby.TestSupport;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.onebaby.entity.UserInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashMap;

/** The address list (manage and pick mode) and the add/edit form, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void setUp() {
		// The server must be up before any screen is built, because the list starts loading as
		// soon as it is created.
		TestSupport.server();
	}

	static UserActivity openList(int mode) {
		Intent intent = new Intent(OneBabyApplication.instance, UserActivity.class);
		intent.putExtra(UserActivity.FRAGMENT_NAME_EXTRA, UserActivity.ADDRESS_LIST_FRAGMENT);
		// The "mode" extra picks manage or pick behavior; openList always sets it, so the list
		// fragment is never left on its default.
		intent.putExtra("mode", mode);
		UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
		final View empty = activity.findViewById(R.id.empty_view);
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.address_listview);
		// Either outcome ends the wait, because a user may have no addresses at all.
		TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE || list.getChildCount() > 0);
		return activity;
	}

	static RecyclerView list(Activity activity) {
		return (RecyclerView) activity.findViewById(R.id.address_listview);
	}

	/**
	 * Used on a fragment's own view, such as one restored after recreate.
	 */
	static RecyclerView list(View root) {
		return (RecyclerView) root.findViewById(R.id.address_listview);
	}

	static String rowName(Activity activity, int row) {
		// getChildAt counts only laid-out rows, so row indexes match what is on screen.
		return ((TextView) list(activity).getChildAt(row).findViewById(R.id.address_name)).getText().toString();
	}

	/** The view of the add/edit form, added on top of the list. */
	static View form(UserActivity activity) {
		return activity.getSupportFragmentManager().findFragmentByTag(UserActivity.ADD_ADDRESS_FRAGMENT).getView();
	}

	static void type(View form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	/** Taps the region row and answers the picker with this region, as RegionAcitivity does. */
	static void pickRegion(UserActivity activity, View form, String region) {
		form.findViewById(R.id.address_area).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegionAcitivity.class.getName(), started.getComponent().getClassName());
		// The region comes back as a comma-separated string, like the "region" extra the picker
		// would send.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("region", region));
	}

	/** Adds an address for the user straight on the server (test data only). */
	static void serverAdd(UserInfo user, String name) throws Exception {
		HashMap<String, String> p = new HashMap<>();
		p.put("token", user.getToken());
		p.put("name", name);
		p.put("mobile", "13911112222");
		p.put("province", "浙江省");
		p.put("city", "杭州市");
		p.put("county", "西湖区");
		p.put("location", "文三路1号");
		p.put("type", "0");
		// Opening the stream sends the GET request built by buildUrl; the reply is discarded, and
		// an unreachable server throws here.
		new URL(CommonUtils.buildUrl(p, "https://api.shop.example/v/address/add.json")).openStream().close();
	}

	static UserActivity openForm() {
		UserActivity activity = openList(AddressListFragment.MODE_MANAGE);
		activity.findViewById(R.id.action_view).performClick();
		// The idle commits the fragment transaction that adds the form; resetting the toasts makes
		// toast() report only toasts shown after this point.
		ShadowLooper.idleMainLooper();
		ShadowToast.reset();
		return activity;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String str(int id) {
		return OneBabyApplication.instance.getString(id);
	}

	/** Runs the step with the server stand-in down, as a failed network; it starts afresh (from its seed) after. */
	static void offline(Runnable step) {
		TestSupport.server().stop();
		try {
			step.run();
		} finally {
			// The restart sits in finally, so a failing step never leaves later tests without a
			// server.
			TestSupport.server();
		}
	}

	@Test
	public void addAddressThroughTheFormShowsItInTheList() {
		TestSupport.loginAs("13800138000");
		final UserActivity activity = openForm();
		// earlier tests may have added addresses for this user: the new one makes one row more
		final int before = list(activity).getChildCount();
		View form = form(activity);
		assertEquals(str(R.string.add_address), ((TextView) form.findViewById(R.id.title)).getText().toString());
		type(form, R.id.username, "王小明");
		type(form, R.id.telnum, "13712345678");
		pickRegion(activity, form, "广东省,深圳市,南山区");
		type(form, R.id.address_detail, "科技园1栋");
		form.findViewById(R.id.action_view).performClick();
		// All three must hold: the success toast, the form fragment removed, and exactly one more
		// row.
		TestSupport.idleUntil(() -> str(R.string.save_success).equals(toast())
				&& activity.getSupportFragmentManager().findFragmentByTag(UserActivity.ADD_ADDRESS_FRAGMENT) == null
				&& list(activity).getChildCount() == before + 1);
		int last = list(activity).getChildCount() - 1;
		assertEquals("王小明", rowName(activity, last));
		// The row joins the three region parts without separators and then appends the detail.
		assertEquals("广东省深圳市南山区科技园1栋",
				((TextView) list(activity).getChildAt(last).findViewById(R.id.address_location)).getText().toString());
	}

	@Test
	public void saveWithoutAReplyShowsTheFailureAndEnablesSaveAgain() {
		TestSupport.loginAs("13800138000");
		final UserActivity activity = openForm();
		View form = form(activity);
		type(form, R.id.username, "王小明");
		type(form, R.id.telnum, "13712345678");
		pickRegion(activity, form, "广东省,深圳市,南山区");
		type(form, R.id.address_detail, "科技园1栋");
		View save = form.findViewById(R.id.action_view);
		// The click and the wait both run while the server is down, so the save request gets no
		// reply.
		offline(() -> {
			save.performClick();
			TestSupport.idleUntil(() -> str(R.string.save_failed).equals(toast()));
		});
		// After the failure the save button is enabled again, so the user can retry.
		assertTrue(save.isEnabled());
	}

	@Test
	public void rebuiltEditFormAndPickListKeepTheirAddressAndMode() throws Exception {
		MySnatchTest.newUser("13700000091", 0);
		// The test expects this user to own exactly this one address, which the manage list waits
		// for next.
		serverAdd(OneBabyApplication.userProfile, "赵一");
		Intent intent = new Intent(OneBabyApplication.instance, UserActivity.class)
				.putExtra(UserActivity.FRAGMENT_NAME_EXTRA, UserActivity.ADDRESS_LIST_FRAGMENT);
		ActivityController<UserActivity> manage = Robolectric.buildActivity(UserActivity.class, intent).setup();
		TestSupport.idleUntil(() -> list(manage.get()).getChildCount() == 1);
		list(manage.get()).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		// Recreating while the edit form is open must restore it with the same address, still
		// titled as an edit.
		manage.recreate();
		View form = form(manage.get());
		assertEquals(str(R.string.edit_address), ((TextView) form.findViewById(R.id.title)).getText().toString());
		type(form, R.id.username, "赵二");
		// The save must edit the existing address rather than add one: the server list still holds
		// one entry, now under the new name.
		form.findViewById(R.id.action_view).performClick();
		TestSupport.idleUntil(() -> str(R.string.save_success).equals(toast()));
		JSONArray all = MySnatchTest.call("https://api.shop.example/v/address/list.json?token="
				+ OneBabyApplication.userProfile.getToken()).getJSONArray("addresses");
		assertEquals(1, all.length());
		assertEquals("赵二", all.getJSONObject(0).getString("name"));

		// the pick list's restored fragment still picks
		ActivityController<UserActivity> pick = Robolectric.buildActivity(UserActivity.class,
				new Intent(intent).putExtra("mode", AddressListFragment.MODE_PICK)).setup();
		pick.recreate();
		// After recreate only one fragment may exist, so the restored fragment is not joined by a
		// second new one.
		assertEquals(1, pick.get().getSupportFragmentManager().getFragments().size());
		View restored = pick.get().getSupportFragmentManager().getFragments().get(0).getView();
		TestSupport.idleUntil(() -> list(restored).getChildCount() == 1);
		list(restored).getChildAt(0).performClick();
		// Tapping a row in the restored fragment still finishes the activity, so pick mode
		// survived the rebuild.
		TestSupport.idleUntil(pick.get()::isFinishing);
	}

	@Test
	public void tenDigitPhoneShowsItsToastAndSendsNothing() {
		TestSupport.loginAs("13800138000");
		UserActivity activity = openForm();
		View form = form(activity);
		type(form, R.id.username, "王小明");
		type(form, R.id.telnum, "1371234567");
		pickRegion(activity, form, "广东省,深圳市,南山区");
		type(form, R.id.address_detail, "科技园1栋");
		form.findViewById(R.id.action_view).performClick();
		// The toast is read without running the looper, so validation happens right inside the
		// click.
		assertEquals(str(R.string.telnum_empty), toast());
		// No dialog and an enabled save button show that nothing was sent.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(form.findViewById(R.id.action_view).isEnabled());
	}

	@Test
	public void formChecksNamePhoneRegionDetailInOrder() {
		TestSupport.loginAs("13800138000");
		UserActivity activity = openForm();
		View save = form(activity).findViewById(R.id.action_view);
		save.performClick();
		assertEquals(str(R.string.name_tip), toast());
		type(form(activity), R.id.username, "王小明");
		save.performClick();
		assertEquals(str(R.string.telnum_empty), toast());
		type(form(activity), R.id.telnum, "13712345678");
		save.performClick();
		assertEquals(str(R.string.region_tip), toast());
		// A region with only two parts is accepted, and the check moves on to the detail field.
		pickRegion(activity, form(activity), "北京市,北京市");
		save.performClick();
		assertEquals(str(R.string.address_tip), toast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tapInManageModeOpensTheFilledEditForm() {
		TestSupport.loginAs("13800138000");
		UserActivity activity = openList(AddressListFragment.MODE_MANAGE);
		list(activity).getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		View form = form(activity);
		assertEquals(str(R.string.edit_address), ((TextView) form.findViewById(R.id.title)).getText().toString());
		assertEquals(rowName(activity, 0), ((TextView) form.findViewById(R.id.username)).getText().toString());
		// This user's first address holds the region shown here and is the default.
		assertEquals("北京市,北京市,朝阳区", ((TextView) form.findViewById(R.id.address_area)).getText().toString());
		assertTrue(((CheckBox) form.findViewById(R.id.address_default)).isChecked());
	}

	@Test
	public void pickModeSetsTheTappedAddressDefaultAndReturnsIt() throws Exception {
		UserInfo user = TestSupport.loginAs("13900000002");
		serverAdd(user, "张一");
		serverAdd(user, "张二");
		final UserActivity activity = openList(AddressListFragment.MODE_PICK);
		// Rows come back in the order the addresses were added.
		assertEquals("张一", rowName(activity, 0));
		// Tapping the second row makes it the default and returns it: result OK with a
		// ShippingAddress in "address".
		list(activity).getChildAt(1).performClick();
		TestSupport.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("张二", ((ShippingAddress) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getName());
		assertEquals(str(R.string.set_receive_address_success), toast());
		UserActivity again = openList(AddressListFragment.MODE_PICK);
		// When the list is reopened the new default comes first, and only that row shows the
		// default tag.
		assertEquals("张二", rowName(again, 0));
		assertEquals(View.VISIBLE, list(again).getChildAt(0).findViewById(R.id.address_default_tag).getVisibility());
		assertEquals(View.GONE, list(again).getChildAt(1).findViewById(R.id.address_default_tag).getVisibility());
	}

	@Test
	public void longPressAsksAndDeletesAfterConfirm() throws Exception {
		serverAdd(TestSupport.loginAs("13900000003"), "李删");
		final UserActivity activity = openList(AddressListFragment.MODE_MANAGE);
		assertEquals("李删", rowName(activity, 0));
		list(activity).getChildAt(0).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains(str(R.string.sure_to_del)));
		// Confirming the dialog deletes the only address, so the list ends on its empty view.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final View empty = activity.findViewById(R.id.empty_view);
		TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, list(activity).getChildCount());
		assertEquals(str(R.string.del_address_success), toast());
	}

	@Test
	public void addIsRefusedAtFiveAddresses() throws Exception {
		UserInfo user = TestSupport.loginAs("13900000001");
		for (int i = 0; i < 5; i++) {
			// Five addresses are put on the server first, which is exactly the point where the add
			// button is refused.
			serverAdd(user, "地址" + i);
		}
		UserActivity activity = openList(AddressListFragment.MODE_MANAGE);
		assertEquals(5, list(activity).getChildCount());
		activity.findViewById(R.id.action_view).performClick();
		assertEquals(str(R.string.has_to_max), toast());
		// The refusal shows its toast and opens no form fragment.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(UserActivity.ADD_ADDRESS_FRAGMENT));
	}
}
