/*
 * Runs a recharge screen that shows the user's balance, lets them pick a preset amount or type
 * one, and choose a payment channel before paying. onCreate wires the views, reads global app
 * settings to decide whether bonus text, the banner and each channel appear, and builds the shared
 * rechargeOrder whose payment type onClick keeps in step with the single checked box. Helper
 * listener classes get this activity as an argument. selectValue and computeBonus keep the bonus
 * text in step with the current amount. The PayActivity callbacks drive the reusable progress
 * dialog, and on success the balance is credited and the app returns to the home screen.
 */
package com.solralix.onebaby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.PayOrder;
import com.solralix.onebaby.net.response.AppConfigRequest;
import com.solralix.onebaby.pay.PayActivity;
import com.solralix.view.ValueView;
import com.solralix.view.shimmer.ShimmerAnimator;
import com.solralix.view.shimmer.ShimmerTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ReChargeActivity extends PayActivity implements View.OnClickListener {

	/**
	 * 仅显示余额
	 */
	private TextView balanceText;

	/**
	 * Looks up views from this activity's layout, so it is only usable after setContentView in
	 * onCreate.
	 */
	private ViewFinder viewFinder;

	/**
	 * 充值赠送方案
	 */
	ShimmerTextView givePlanText;

	/**
	 * 充值广告
	 */
	View bannerView;

	/**
	 * Shows the promotion picture; tapping it and its close icon is handled by the helper
	 * listeners set in onCreate.
	 */
	private ImageView bannerImage;

	private ImageView bannerCloseImage;

	/**
	 * 第三方支付
	 */
	private View alipayView, weixinView, jdView, ybView;

	/**
	 * 支付方式勾选框
	 */
	CheckBox alipayCheck, weixinCheck;
	/**
	 * These two channels are never hidden by the channel flags, unlike the Alipay and WeChat rows.
	 */
	private CheckBox jdCheck, ybCheck;

	/**
	 * 支付输入金额
	 */
	EditText amountInput;

	/**
	 * 事先设置的充值金额
	 */
	List<ValueView> valueViews = new ArrayList<ValueView>();

	/**
	 * 充值金额选项
	 */
	ValueView customValueView;

	/**
	 * 等待网络返回对话框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Order being filled in on this screen; onCreate and onClick set its payment type, and
	 * onPaySuccess adds its total fee to the local balance.
	 */
	PayOrder rechargeOrder;

	/**
	 * Kept so startShimmer can tell whether an animation is already running.
	 */
	private ShimmerAnimator shimmerAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_charge);
		viewFinder = new ViewFinder(this);

		balanceText = viewFinder.find(R.id.account_detial_gold).getTextView();
		// The balance text must be found before showBalance, which writes into it.
		showBalance();

		/**
		 * 充值赠送方案
		 */
		givePlanText = (ShimmerTextView) viewFinder.find(R.id.give_plan_text).getTextView();
		bannerView = viewFinder.find(R.id.banner).getView();
		bannerImage = viewFinder.find(R.id.banner_img).getImageView();
		bannerCloseImage = viewFinder.find(R.id.banner_close).getImageView();

		bannerImage.setOnClickListener(new RechargeWebClickListener(this));
		bannerCloseImage.setOnClickListener(new RechargeHideClickListener(this));
		if (OneBabyApplication.appEntity.isActivityEnabled()) {
			givePlanText.setVisibility(View.VISIBLE);
			bannerView.setVisibility(View.VISIBLE);
			// The initial bonus is computed for 10 because initValueViews checks the 10 preset by
			// default.
			givePlanText
					.setText(String.format(OneBabyApplication.appResources
							.getString(R.string.pay_get_more), computeBonus(
							"10", true)));

			String url = CommonUtils.buildWidthPictureUrl(String.valueOf(OneBabyApplication.appEntity.getSecondPlacard()
					.getPid()), OneBabyApplication.screenWidth, ".png");
			Picasso.with(this).load(url).into(bannerImage);
			startShimmer();

		} else {
			givePlanText.setVisibility(View.GONE);
			bannerView.setVisibility(View.GONE);
		}

		// The dialog is created and hidden at once so showProgress can later redisplay the same
		// instance.
		progressDialog = ProgressDialog.show(this, OneBabyApplication.appResources.getString(R.string.wx),
				OneBabyApplication.appResources.getString(R.string.paying));
		progressDialog.dismiss();
		alipayView = viewFinder.find(R.id.zfb_pay).getView();
		weixinView = viewFinder.find(R.id.weixin_pay).getView();
		jdView = viewFinder.find(R.id.jd_pay).getView();
		ybView = viewFinder.find(R.id.yb_pay).getView();
		
		alipayView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		jdView.setOnClickListener(this);
		ybView.setOnClickListener(this);

		alipayCheck = viewFinder.find(R.id.zhifu_pay_check).getCheckBox();
		weixinCheck = viewFinder.find(R.id.weixin_pay_check).getCheckBox();
		jdCheck = viewFinder.find(R.id.jd_pay_check).getCheckBox();
		ybCheck = viewFinder.find(R.id.yb_pay_check).getCheckBox();

		viewFinder.find(R.id.title).text(OneBabyApplication.appResources.getString(R.string.recharge));

		rechargeOrder = new PayOrder();

		viewFinder.find(R.id.to_ok_pay).getTextView()
				.setOnClickListener(new RechargeSubmitClickListener(this));
		// Alipay is preselected when channel 1 is on; WeChat only when channel 1 is off and
		// channel 2 is on; with both off no type is set here.
		if (AppConfigRequest.hasPayChannel1 != 0) {
			alipayCheck.setChecked(true);
			rechargeOrder.setPaymentType(PayOrder.TYPE_ALIPAY);
		} else if (AppConfigRequest.hasPayChannel2 != 0) {
			weixinCheck.setChecked(true);
			rechargeOrder.setPaymentType(PayOrder.TYPE_WEIXIN);
		}

		if (AppConfigRequest.hasPayChannel1 == 0) {
			alipayView.setVisibility(View.GONE);
			viewFinder.find(R.id.zfb_line).visibility(View.GONE);
		}
		if (AppConfigRequest.hasPayChannel2 == 0) {
			viewFinder.find(R.id.weixin_line).visibility(View.GONE);
			weixinView.setVisibility(View.GONE);
		}
		// The bitwise OR is zero only when both flags are zero.
		if ((AppConfigRequest.hasPayChannel1 | AppConfigRequest.hasPayChannel2) == 0) {
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.no_support_other_pay),
					Toast.LENGTH_SHORT).show();
		}

		// Runs last, after the bonus text view exists, because selecting a value rewrites that
		// text.
		initValueViews();
	}

	/**
	 * Toggles the shimmer: a running animation is cancelled, otherwise a new one starts on the
	 * bonus text.
	 */
	public void startShimmer() {
		if (shimmerAnimator != null && shimmerAnimator.isAnimating()) {
			shimmerAnimator.cancel();
		} else {
			shimmerAnimator = new ShimmerAnimator();
			shimmerAnimator.start(givePlanText);
		}
	}

	private void showBalance() {
		final String curBalanceRes = OneBabyApplication.appResources.getString(R.string.current_balance)
				+ OneBabyApplication.userProfile.getBalance()
				+ OneBabyApplication.appResources.getString(R.string.certificate);
		SpannableString spanRes = new SpannableString(curBalanceRes);

		// The span offsets are fixed, so the red, enlarged part matches the balance number only
		// when the prefix string is five characters and the unit string three.
		spanRes.setSpan(
				new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red)),
				5, curBalanceRes.length()-3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanRes.setSpan(
				new AbsoluteSizeSpan(CommonUtils.dipToPx(OneBabyApplication.instance, 20.0F)), 5,
				curBalanceRes.length()-3,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		balanceText.setText(spanRes);

	}

	@Override
	public void showProgress() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	public void onPayPending() {

	}

	@Override
	public void onPaySuccess(String data) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Credits the balance locally from the order's total fee and redraws it before leaving,
		// without re-reading it from elsewhere.
		OneBabyApplication.userProfile.setBalance(OneBabyApplication.userProfile.getBalance() + rechargeOrder.getTotalFee());
		showBalance();
		Intent intent = new Intent(this,HomeActivity.class);
		// NEW_TASK plus the fragment extra opens the home screen on its commodity page; finish
		// then removes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(HomeActivity.EXTRA_SHOW_FRAGMENT, HomeActivity.REQUEST_COMMODITY);
		startActivity(intent);
		finish();
	}

	@Override
	public void showError(String msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(OneBabyApplication.instance, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// All boxes are cleared first so at most one stays checked after the switch; for an
		// unknown view id none stays checked and the order's payment type is left as it was.
		alipayCheck.setChecked(false);
		weixinCheck.setChecked(false);
		jdCheck.setChecked(false);
		ybCheck.setChecked(false);
		switch (v.getId()) {
		case R.id.zfb_pay:
			alipayCheck.setChecked(true);
			rechargeOrder.setPaymentType(PayOrder.TYPE_ALIPAY);
			break;
		case R.id.weixin_pay:
			weixinCheck.setChecked(true);
			rechargeOrder.setPaymentType(PayOrder.TYPE_WEIXIN);
			break;
		case R.id.jd_pay:
			jdCheck.setChecked(true);
			rechargeOrder.setPaymentType(PayOrder.TYPE_JD);
			break;
		case R.id.yb_pay:
			ybCheck.setChecked(true);
			rechargeOrder.setPaymentType(PayOrder.TYPE_YEEPAY);
			break;
		default:
			Toast.makeText(OneBabyApplication.instance,
					OneBabyApplication.appResources.getString(R.string.no_support_this_pay),
					Toast.LENGTH_SHORT).show();
			break;
		}

	}

	/**
	 * 初始化当选值
	 */
	private void initValueViews() {

		// The 10 preset starts checked and is the first entry, so getSelectedValue returns 10
		// until the user changes it.
		ValueView e10 = (ValueView) viewFinder.find(R.id.value_10).getView();
		e10.check();
		valueViews.add(e10);
		valueViews.add((ValueView) viewFinder.find(R.id.value_20).getView());
		valueViews.add((ValueView) viewFinder.find(R.id.value_50).getView());
		valueViews.add((ValueView) viewFinder.find(R.id.value_100).getView());
		valueViews.add((ValueView) viewFinder.find(R.id.value_200).getView());
		amountInput = viewFinder.find(R.id.value_random).getEditText();

		// Created in code and not added to valueViews, so the selection loops never visit it.
		customValueView = new ValueView(this);
		amountInput.setOnClickListener(new RechargeInputClickListener(this));
		amountInput.addTextChangedListener(new RechargeAmountWatcher(this));
		for (int selectIndex = 0; selectIndex < valueViews.size(); selectIndex++) {
			final ValueView eachValue = valueViews.get(selectIndex);
			eachValue
					.setOnClickListener(new RechargeValueClickListener(this));
		}

	}

	/**
	 * 选定充值金额后，在激活图标的同时，计算赠送方案
	 * 
	 * @param selectChooseValue
	 *            当前被选中的充值单位
	 * @param leaveInputFocus
	 *            是否让输入框失去焦点
	 */
	void selectValue(ValueView selectChooseValue, boolean leaveInputFocus) {
		// Views are compared by reference; a matching preset clears the typed amount so preset and
		// input never both count.
		for (int selectIndex = 0; selectIndex < valueViews.size(); selectIndex++) {
			ValueView eachValue = valueViews.get(selectIndex);
			if (selectChooseValue == eachValue) {
				eachValue.check();
				amountInput.setText("");

			} else {
				eachValue.uncheck();
			}
		}

		// Restores the input box's idle look, hides its cursor and closes the soft keyboard.
		if (leaveInputFocus) {
			amountInput
					.setHint(OneBabyApplication.appResources.getString(R.string.input_cash));
			amountInput.setHighlightColor(OneBabyApplication.appResources
					.getColor(R.color.app_gray_font));
			amountInput
					.setBackgroundResource(R.drawable.gray_line_white_content);
			amountInput.setCursorVisible(false);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
		}

		// 如果意图是显示金额不足，且未在输入框中输入，恢复原状
		final String inputStr = amountInput.getText().toString();

		// A red input with no text shows a prompt in place of a bonus figure.
		if (amountInput.getCurrentTextColor() == OneBabyApplication.appResources.getColor(R.color.app_theme_red)
				&& inputStr.length() == 0) {
			givePlanText.setText(OneBabyApplication.appResources.getString(R.string.please_input_cash));
		} else {
			String newGivePlan = "";
			// For typed input an empty box gives empty bonus text; for a preset the label's last
			// character, its unit, is dropped before the bonus is computed.
			if (!leaveInputFocus) {
				if (!"".equals(inputStr)) {
					newGivePlan = String.format(
							OneBabyApplication.appResources
									.getString(R.string.pay_get_more),
							computeBonus(amountInput.getText().toString(),
									true));
				}
			} else {
				newGivePlan = String.format(
						OneBabyApplication.appResources
								.getString(R.string.pay_get_more),
						computeBonus(selectChooseValue.getText()
								.toString(), false));
			}
			givePlanText.setText(newGivePlan);
		}

	}

	/**
	 * 计算充值加赠送后的总量
	 * 
	 * @param value
	 *            充值总量
	 * @param isKeyboardInput
	 *            是否来自输入框，否则字符串结尾带有一个单位字符
	 * @return 充值量加赠送量，未开启赠送时为0
	 */
	private int computeBonus(String value, boolean isKeyboardInput) {
		String inputStr = value;
		// Preset labels end in one unit character, so for example "50" plus a unit becomes "50".
		if (!isKeyboardInput) {
			inputStr = inputStr.substring(0, inputStr.length() - 1);
		}
		// Integer.valueOf throws NumberFormatException on text that is not a whole number,
		// including an empty string.
		int inputL = Integer.valueOf(inputStr);
		if (OneBabyApplication.appEntity.isActivityEnabled()) {
			// Integer division runs before the multiply: with base 10, addition 2 and input 25, 25
			// / 10 = 2, times 2 = 4, plus 25 gives 29.
			inputL = inputL / OneBabyApplication.appEntity.getBase()
					* OneBabyApplication.appEntity.getAddition() + inputL;

		} else {
			inputL = 0;
		}
		return inputL;
	}

	/**
	 * 获得当前选中的value
	 */
	final int getSelectedValue() {
		// The first checked preset wins and maps its view id to a fixed amount; a checked view
		// with an unlisted id is skipped.
		for (int selectIndex = 0; selectIndex < valueViews.size(); selectIndex++) {
			ValueView eachValue = valueViews.get(selectIndex);
			if (eachValue.isChecked()) {
				switch (eachValue.getId()) {
				case R.id.value_10:
					return 10;
				case R.id.value_20:
					return 20;

				case R.id.value_50:
					return 50;

				case R.id.value_100:
					return 100;

				case R.id.value_200:
					return 200;
				}
			}
		}

		// With no preset checked the typed amount is used; empty, non-numeric or out-of-int-range
		// text all give 0.
		int value = 0;
		try {
			if (amountInput.getText() != null
					&& amountInput.getText().length() > 0) {
				value = Integer.parseInt(amountInput.getText().toString());
			}
		} catch (Exception e) {// 输入无法解析为数字
		}
		return value;
	}

}
