/*
 * Tests the recharge screen: choosing an amount among the ValueViews or typing one, paying through
 * ChannelPay, and the bonus text. ChannelPay.setPaid decides whether a payment reports success,
 * and tearDown resets it to false so every test starts unpaid.
 */
package com.solralix.onebaby;

import static com.solralix.onebaby.PayActivityTest.click;
import static com.solralix.onebaby.PayActivityTest.started;
import static com.solralix.onebaby.PayActivityTest.text;
import static com.solralix.onebaby.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solralix.billing.ChannelPay;
import com.solralix.onebaby.net.response.AppConfigRequest;
import com.solralix.view.ValueView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReChargeActivityTest {

	@After
	public void tearDown() {
		ChannelPay.setPaid(false);
	}

	@Test
	public void rechargeIsUnpaidUntilTheTestSetsTheStandInPaid() {
		// The profile balance of 100 is what the screen shows and the base the later top-up adds
		// to.
		TestSupport.loginAs(PayActivityTest.ME).setBalance(100);
		AppConfigRequest.hasPayChannel1 = 1;
		AppConfigRequest.hasPayChannel2 = 1;
		ReChargeActivity recharge = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
		assertEquals("当前余额：100夺宝币", text(recharge, R.id.account_detial_gold));
		ValueView fifty = (ValueView) recharge.findViewById(R.id.value_50);
		click(recharge, R.id.value_50);
		assertTrue(fifty.isChecked());
		assertFalse(((ValueView) recharge.findViewById(R.id.value_10)).isChecked());
		((TextView) recharge.findViewById(R.id.value_random)).setText("30");
		assertFalse(fifty.isChecked());

		click(recharge, R.id.to_ok_pay);
		idleUntil(() -> "支付未完成，请重新支付".equals(ShadowToast.getTextOfLatestToast()));
		// 支付宝支付期间显示等待框（onCreate 里显示一次即关），结果出来后关闭
		assertEquals(2, Collections.frequency(ShadowDialog.getShownDialogs(), recharge.progressDialog));
		assertFalse(recharge.progressDialog.isShowing());
		assertEquals(100, OneBabyApplication.userProfile.getBalance());
		// After the unpaid result the screen stays open for another try.
		assertFalse(recharge.isFinishing());

		ChannelPay.setPaid(true);
		// With success now reported, paying 30 through WeChat takes the balance from 100 to 130,
		// opens home with 1001 and finishes the screen.
		click(recharge, R.id.weixin_pay);
		click(recharge, R.id.to_ok_pay);
		assertEquals(1001, started(recharge).getIntExtra("show_fragment_sign", 0));
		assertEquals(130, OneBabyApplication.userProfile.getBalance());
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void theBonusTextGivesTheTotalAfterTheBonus() throws Exception {
		TestSupport.loginAs(PayActivityTest.ME);
		// With base 100 and addition 10 in the config, a 200 recharge is expected to read 220 in
		// total including the bonus.
		OneBabyApplication.appEntity.fromJson(new JSONObject("{base:100,addition:10,activityEnabled:true,activity11PlacardModelList:"
				+ "[{pid:6201,url:'http://www.shop.example/activity.html'},{pid:6202,url:'http://www.shop.example/recharge.html'}]}"));
		ReChargeActivity recharge = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
		click(recharge, R.id.value_200);
		assertEquals("本次充值共得220夺宝币（含赠送）", text(recharge, R.id.give_plan_text));
	}
}
