/*
 * Tests the user's orders in UserActivity: the order list built from won issues, the confirm
 * screen where a prize is claimed with an address and options, shipping and receipt confirmation,
 * paging, and the adapter's buttons per status. Orders come into being on the server: buyOne pays
 * for an issue and drawIssue with a mobile makes that user the winner, so each test first prepares
 * the server and then opens the screen. firstRow waits for the list to show the expected prize and
 * button, since loads answer asynchronously. The helpers are shared with MySnatchTest, and @Before
 * logs in MOBILE.
 */
package com.solralix.onebaby.order;

import static com.solralix.onebaby.TestSupport.idleUntil;
import static com.solralix.onebaby.TestSupport.loginAs;
import static com.solralix.onebaby.TestSupport.server;
import static com.solralix.onebaby.order.MySnatchTest.MOBILE;
import static com.solralix.onebaby.order.MySnatchTest.buyOne;
import static com.solralix.onebaby.order.MySnatchTest.call;
import static com.solralix.onebaby.order.MySnatchTest.newUser;
import static com.solralix.onebaby.order.MySnatchTest.pull;
import static com.solralix.onebaby.order.MySnatchTest.scrollToEnd;
import static com.solralix.onebaby.order.MySnatchTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.SnatchDetialActivity;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.adapter.OrderListAdapter;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.entity.ShippingAddress;
import com.solralix.view.FlowLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void login() {
		loginAs(MOBILE);
	}

	static UserActivity openOrders() {
		// The fragment_name extra picks which fragment UserActivity shows.
		return Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("fragment_name", "order_manager_fragment")).setup().get();
	}

	/** The first row of the order list once it shows the prize named, with the given first button. */
	static View firstRow(UserActivity page, String name, String button) {
		ListView list = (ListView) page.findViewById(R.id.lv_order_manager_orders);
		// A one-element array carries the row out of the lambda.
		View[] row = {null};
		// Each check inflates row 0 afresh and waits until both its name and its first button
		// match, i.e. the expected order is listed in the expected state.
		idleUntil(() -> list.getAdapter().getCount() > 0
				&& text(row[0] = list.getAdapter().getView(0, null, list), R.id.tv_order_name).equals(name)
				&& text(row[0], R.id.tv_order_operation1).equals(button));
		return row[0];
	}

	@Test
	public void committingAPrizeOrderWithAddressAndOptionsMovesItToTheOrdersList() throws Exception {
		String gsid = buyOne(16);
		// Drawing with MOBILE makes the logged-in user the winner, which creates the order to
		// claim.
		server().drawIssue(gsid, MOBILE);
		UserActivity orders = openOrders();
		// The first button of an unclaimed prize opens the confirm fragment.
		firstRow(orders, "耐克 Air Max 跑步鞋", "领取奖品").findViewById(R.id.tv_order_operation1).performClick();
		Intent make = shadowOf(orders).getNextStartedActivity();
		assertEquals("order_commodity_fragment", make.getStringExtra("fragment_name"));

		// The confirm screen is built from that intent, as the app would start it.
		UserActivity confirm = Robolectric.buildActivity(UserActivity.class, make).setup().get();
		FlowLayout colors = (FlowLayout) confirm.findViewById(R.id.grad_colors);
		FlowLayout sizes = (FlowLayout) confirm.findViewById(R.id.grad_size);
		View address = confirm.findViewById(R.id.address_value_layout);
		// Waits until the options and the default address have loaded.
		idleUntil(() -> sizes.getChildCount() == 5 && address.getVisibility() == View.VISIBLE);
		assertEquals(2, colors.getChildCount());
		assertEquals("耐克跑鞋", text(confirm.findViewById(android.R.id.content), R.id.tv_commodity_name));
		assertEquals("收货人：李小宝", text(address, R.id.tv_order_commodity_name));
		assertEquals("修改收货地址", text(confirm.findViewById(android.R.id.content), R.id.tv_order_commodity_address));

		// "update address" opens the address list in pick mode; the picked one shows
		String token = OneBabyApplication.userProfile.getToken();
		// A second address is added on the server; the last in its list is the one picked below.
		call("https://api.mall.example/v/address/add.json?token=" + token + "&name=%E7%8E%8B%E5%B0%8F%E6%98%8E&mobile=13800138000"
				+ "&province=%E4%B8%8A%E6%B5%B7%E5%B8%82&city=%E4%B8%8A%E6%B5%B7%E5%B8%82&county=&location=1&type=0");
		JSONArray all = call("https://api.mall.example/v/address/list.json?token=" + token).getJSONArray("addresses");
		ShippingAddress picked = new ShippingAddress();
		picked.fromJson(all.getJSONObject(all.length() - 1));
		confirm.findViewById(R.id.tv_order_commodity_address).performClick();
		Intent pick = shadowOf(confirm).getNextStartedActivity();
		assertEquals(1, pick.getIntExtra("mode", 0));
		// receiveResult delivers the picker's reply as if it had returned RESULT_OK with the
		// address.
		shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", picked));
		assertEquals("收货人：王小明", text(address, R.id.tv_order_commodity_name));

		View buy = confirm.findViewById(R.id.tv_order_commodity_buy);
		buy.performClick();
		// A commit without color and size is refused with a toast.
		assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
		colors.getChildAt(1).performClick();
		// Picks the second color and the third size; the order row later shows these options.
		sizes.getChildAt(2).performClick();
		buy.performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's negative button leads to the order list.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent list = shadowOf(confirm).getNextStartedActivity();
		assertEquals("order_manager_fragment", list.getStringExtra("fragment_name"));

		UserActivity after = Robolectric.buildActivity(UserActivity.class, list).setup().get();
		View row = firstRow(after, "耐克 Air Max 跑步鞋", "待发货");
		// The committed order shows the options picked.
		assertEquals("颜色:白色 尺码:40", text(row, R.id.tv_order_sku));
	}

	@Test
	public void aShippedOrderShowsLogisticsAndConfirmsReceipt() throws Exception {
		String gsid = buyOne(13);
		server().drawIssue(gsid, MOBILE);
		// Ships the order with a tracking number, which gives its first button the confirm-receipt
		// text.
		server().shipOrder(gsid, 1, "SF1234567890");
		UserActivity orders = openOrders();
		ListView list = (ListView) orders.findViewById(R.id.lv_order_manager_orders);
		View row = firstRow(orders, "小天才 儿童电话手表 Y01", "确认收货");

		// The second button copies the tracking number to the clipboard.
		row.findViewById(R.id.tv_order_operation2).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SF1234567890", clipboard.getText().toString());

		row.findViewById(R.id.tv_order_operation1).performClick();
		// Confirms through the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row updates in place: its first button's text changes and the second button hides.
		idleUntil(() -> "已收货".equals(text(row, R.id.tv_order_operation1)));
		assertEquals(View.GONE, row.findViewById(R.id.tv_order_operation2).getVisibility());
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());

		// a row opens its issue's detail
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(SnatchDetialActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened with the issue id as commodity_request_id.
		assertEquals(gsid, detail.getStringExtra("commodity_request_id"));
	}

	@Test
	public void aReceiptConfirmedElsewhereFailsAndTheRowStays() throws Exception {
		String gsid = buyOne(14);
		server().drawIssue(gsid, MOBILE);
		server().shipOrder(gsid, 2, "YT1234567890");
		UserActivity orders = openOrders();
		View row = firstRow(orders, "Kindle Paperwhite 电子书阅读器", "确认收货");
		Order order = (Order) ((ListView) orders.findViewById(R.id.lv_order_manager_orders)).getAdapter().getItem(0);
		// Receipt is confirmed on the server first, so the app's own confirm comes second and
		// fails.
		call("https://api.shop.example/v/order/confirmreceive.json?token=" + OneBabyApplication.userProfile.getToken() + "&oid=" + order.getOrderId());
		row.findViewById(R.id.tv_order_operation1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "确认收货失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// The failed confirm leaves the row's button as it was.
		assertEquals("确认收货", text(row, R.id.tv_order_operation1));
	}

	/** Lets the looper and the network threads run for a while, for replies that should not change the screen. */
	static void settle() {
		// Wall-clock time, not looper time, so background network threads get a real 500 ms.
		long end = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void theConfirmScreenKeepsItsOrderWhenRebuiltAndACommitWithoutReplyFails() throws Exception {
		server().drawIssue(buyOne(2), MOBILE);
		UserActivity orders = openOrders();
		firstRow(orders, "小米手环2 智能运动手环", "领取奖品").findViewById(R.id.tv_order_operation1).performClick();
		ActivityController<UserActivity> confirm = Robolectric.buildActivity(UserActivity.class, shadowOf(orders).getNextStartedActivity()).setup();
		// recreate destroys and rebuilds the activity, so the fragment must restore its order from
		// saved state.
		confirm.recreate();
		// The restored fragment's view is read after the rebuild, not the old one.
		View restored = confirm.get().getSupportFragmentManager().getFragments().get(0).getView();
		idleUntil(() -> "小米手环2".equals(text(restored, R.id.tv_commodity_name))
				&& restored.findViewById(R.id.address_value_layout).getVisibility() == View.VISIBLE);
		// The commit runs inside AddressTest.offline and must end with the failure toast.
		AddressTest.offline(() -> {
			restored.findViewById(R.id.tv_order_commodity_buy).performClick();
			idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("订单提交失败"));
		});
	}

	@Test
	public void aNewUserSeesNoOrdersThenPagesOfTwenty() throws Exception {
		String mobile = "13700000082";
		newUser(mobile, 50);
		ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class,
				new Intent().putExtra("fragment_name", "order_manager_fragment")).setup();
		UserActivity page = controller.get();
		View empty = page.findViewById(R.id.empty_view);
		idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		// An empty list shows the empty view and a toast.
		assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());

		String first = buyOne(1);
		server().drawIssue(first, mobile);
		// Twenty more wins; goods 4 is swapped for goods 25.
		for (int goods = 2; goods <= 21; goods++) {
			server().drawIssue(buyOne(goods == 4 ? 25 : goods), mobile);
		}
		// Twenty wins of goods 10, for 41 orders in all: pages of 20 give 20, 40, then 41.
		for (int k = 0; k < 20; k++) {
			server().drawIssue(buyOne(10), mobile);
		}
		ListView list = (ListView) page.findViewById(R.id.lv_order_manager_orders);
		// The page is still open from the empty state; a pull loads the new orders.
		pull((PtrFrameLayout) page.findViewById(R.id.my_refresh_layout));
		idleUntil(() -> list.getAdapter().getCount() == 20);
		assertEquals(View.GONE, empty.getVisibility());
		Order newest = (Order) list.getAdapter().getItem(0);
		// a drag ending at the last row: touch and rest both change the state, one page comes
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// The list's scroll listener is called directly with a touch scroll and then idle, as a
		// drag ending at the last row would.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> list.getAdapter().getCount() == 40);
		// Waits real time to prove no second page arrives from the same gesture.
		settle();
		assertEquals(40, list.getAdapter().getCount());
		// leaving and coming back shows the first page again
		controller.pause().resume();
		idleUntil(() -> list.getAdapter().getCount() == 20);
		// The newest order is still first after the reload.
		assertEquals(newest.getOrderId(), ((Order) list.getAdapter().getItem(0)).getOrderId());
		scrollToEnd(list);
		idleUntil(() -> list.getAdapter().getCount() == 40);
		scrollToEnd(list);
		idleUntil(() -> list.getAdapter().getCount() == 41);
		// Order 41, the first one won, comes on page three at index 40; its snapshot id is the
		// issue id.
		assertEquals(first, String.valueOf(((Order) list.getAdapter().getItem(40)).getGoodsSnapshotId()));

		// another user, with no orders, pulls: the rows go and the empty view shows
		newUser("13700000083", 0);
		pull((PtrFrameLayout) page.findViewById(R.id.my_refresh_layout));
		idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("暂无订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowButtonsFollowTheOrderStatus() throws Exception {
		ArrayList<Order> orders = new ArrayList<Order>();
		// One order per status, from unclaimed (100) to received (180).
		for (int status : new int[]{100, 150, 160, 170, 180}) {
			Order order = new Order();
			order.fromJson(new JSONObject().put("id", status).put("status", status).put("name", "奖品").put("propertyResult", "颜色:红"));
			orders.add(order);
		}
		// The adapter is built on a bare activity with a fixed list; no server is involved.
		OrderListAdapter adapter = new OrderListAdapter(Robolectric.setupActivity(android.app.Activity.class), orders, 1003);
		// Per status: the first button's text and the second button's visibility, where 8 is
		// View.GONE and 0 is View.VISIBLE; only status 170 shows the second button.
		String[][] expected = {{"领取奖品", "8"}, {"待审核", "8"}, {"待发货", "8"}, {"确认收货", "0"}, {"已收货", "8"}};
		for (int i = 0; i < expected.length; i++) {
			// A null convertView inflates a fresh row for each status.
			View row = adapter.getView(i, null, null);
			assertEquals(expected[i][0], text(row, R.id.tv_order_operation1));
			assertEquals(Integer.parseInt(expected[i][1]), row.findViewById(R.id.tv_order_operation2).getVisibility());
		}
		// A status-100 order without options shows a prompt for shipping details in the options
		// view.
		assertEquals("请填写收货信息", text(adapter.getView(0, null, null), R.id.tv_order_sku));
		// Status 160 shows its propertyResult.
		assertEquals("颜色:红", text(adapter.getView(2, null, null), R.id.tv_order_sku));
		// a virtual prize to take, drawn into the row that showed the options above
		orders.get(0).fromJson(new JSONObject().put("id", 1).put("status", 100).put("name", "话费").put("virtual", 1));
		// Row 2's view, which showed options, is passed back as convertView for the virtual prize;
		// the options view must be hidden there, so binding resets it.
		assertEquals(View.GONE, adapter.getView(0, adapter.getView(2, null, null), null).findViewById(R.id.tv_order_sku).getVisibility());
	}
}
