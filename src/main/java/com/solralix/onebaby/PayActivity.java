/*
 * Confirms and pays for a number of shares in one lottery issue. onCreate reads the LotteryIssue
 * from the intent, and initViews fills the screen, seeds the share count with at most five and
 * attaches the shared click and text listeners; onResume then requests the account balance.
 * Pressing pay goes through submitPay, which stores the chosen channel in payMode and starts a
 * stock request. createOrder later builds a PayOrder from the count field and payMode and passes
 * it to the inherited payByStyle. The inherited pay callbacks close progressDialog, and a success
 * triggers loadPayInfo with the returned vid.
 */
package com.solralix.onebaby;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.PayOrder;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.AppConfigRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends com.solralix.onebaby.pay.PayActivity{

	/**
	 * 夺宝商品
	 */
	public static String SNATCH_COMMODITY_KEY = "snatch_commodity";
	
	/**
	 * Issue being bought, read from the intent in onCreate. initViews, loadStock and createOrder
	 * all dereference it without a null check, so the extra must be present.
	 */
	LotteryIssue commodity;
	
	/**
	 * Set only from the "show_fragment_sign" extra, with a default of 0. When it is positive, the
	 * back button is shown and given a click listener.
	 */
	int showFragmentSign;
	
	private com.query.ViewFinder viewFinder;
	
	private ImageView commodityThumb;
	private TextView commodityName;
	private TextView lotteryIssue;
	TextView residueCount;
	EditText currentCount;
	private ImageView addCount;
	private ImageView reduceCount;
	
	RelativeLayout yuEPay;
	private RelativeLayout zfbPay;
	private RelativeLayout weixinPay;
	private TextView totalFee;
	private TextView payLottery;
	
	TextView userBalance;
	CheckBox yuECheck;
	CheckBox zhifuPayCheck;
	CheckBox weixinPayCheck;
	
	/**
	 * Created and shown in initViews and shown again by submitPay. It is dismissed by showError,
	 * by onPaySuccess and by each early return in submitPay.
	 */
	ProgressDialog progressDialog;
	
	View banner;
	
	private ImageView bannerImg;
	private ImageView bannerClose;
	
	/**
	 * Issue stock as read in initViews; it caps the starting share count.
	 */
	int stockCount;
	int balance;
	
	/**
	 * Channel chosen by submitPay from the checkboxes and read later by createOrder. It stays 0
	 * until submitPay has found a checked box.
	 */
	private int payMode = 0;
	/**
	 * One instance serves the count buttons, the channel rows, their checkboxes and the pay
	 * button. It is built while the activity is constructed, so it already exists when initViews
	 * attaches it.
	 */
	private View.OnClickListener clickListener = new PayClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_lottery);
		viewFinder = new com.query.ViewFinder(this);

		viewFinder.id(R.id.title).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.snatch_sure_oreder));

		Intent intent = getIntent();

		// If there is no intent, commodity stays null, and initViews then throws on its first use
		// of it.
		if(intent != null){
			commodity = (LotteryIssue) intent.getSerializableExtra(SNATCH_COMMODITY_KEY);
			showFragmentSign=intent.getIntExtra("show_fragment_sign", 0);
			if(showFragmentSign>0){
				viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new PayBackClickListener(PayActivity.this));
			}
		}
		
		initViews();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the balance shown is fetched again each time
		// the screen comes back.
		loadBalance(-1);
	}
	
	@Override
	public void showProgress() {
		
	}

	@Override
	public void onPayPending() {
		
	}

	@Override
	public void onPaySuccess(String vid) {
		if(progressDialog != null &&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Asks the server for the outcome of this payment by its vid; SnatchResultCallback and
		// PayJsonCallback handle the reply.
		loadPayInfo(-1, vid);
	}

	@Override
	public void showError(String error) {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		Toast.makeText(OneBabyApplication.instance, error, Toast.LENGTH_SHORT).show();
	}

	public void initViews(){
		banner = viewFinder.id(R.id.banner).getView();
		bannerImg = viewFinder.id(R.id.banner_img).getImageView();
		bannerClose = viewFinder.id(R.id.banner_close).getImageView();
		
		bannerImg.setOnClickListener(new ActivityDetailClickListener(this));
		bannerClose.setOnClickListener(new HideViewClickListener(this));
		// The banner picture is built from the pid of the first placard and sized to the full
		// screen width. When activities are disabled, the banner takes no space at all (GONE).
		if(OneBabyApplication.appEntity.isActivityEnabled()){
			banner.setVisibility(View.VISIBLE);
			String picUrl = CommonUtils.buildWidthPictureUrl(String.valueOf(OneBabyApplication.appEntity.getFirstPlacard().getPid()), OneBabyApplication.screenWidth, ".png");
			Picasso.with(this).load(picUrl).into(bannerImg);
		}else {
			banner.setVisibility(View.GONE);
		}
		
		commodityThumb = viewFinder.id(R.id.commodity_thumbs).getImageView();
		commodityName = viewFinder.id(R.id.commodity_name).getTextView();
		lotteryIssue = viewFinder.id(R.id.lottery_issue).getTextView();
		residueCount = viewFinder.id(R.id.residue_count).getTextView();
		addCount = viewFinder.id(R.id.add_count).getImageView();
		reduceCount = viewFinder.id(R.id.reduce_count).getImageView();
		currentCount = viewFinder.id(R.id.current_counnt).getEditText();
		totalFee = viewFinder.id(R.id.total_fee).getTextView();
		payLottery = viewFinder.id(R.id.pay_lottery).getTextView();
		userBalance = viewFinder.id(R.id.user_balance).getTextView();
		yuEPay = (RelativeLayout) viewFinder.id(R.id.yu_e_pay).getView();
		zfbPay = (RelativeLayout) viewFinder.id(R.id.zfb_pay).getView();
		weixinPay = (RelativeLayout) viewFinder.id(R.id.weixin_pay).getView();
		yuECheck = viewFinder.id(R.id.yu_e_check).getCheckBox();
		zhifuPayCheck = viewFinder.id(R.id.zhifu_pay_check).getCheckBox();
		weixinPayCheck = viewFinder.id(R.id.weixin_pay_check).getCheckBox();

		// This dialog stays up after the layout is filled; nothing in initViews dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(OneBabyApplication.appResources.getString(R.string.load_more));
		progressDialog.show();
		
		// Integer division runs first. For example, 1080 / 24 = 45, and 45 * 7 = 315 pixels.
		commodityThumb.getLayoutParams().width=OneBabyApplication.screenWidth/24*7;
		String commodityUrl = CommonUtils.buildWidthPictureUrl(commodity.getGoods().getIcon(),OneBabyApplication.screenWidth/3, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(commodityUrl).placeholder(R.drawable.default_head_icon).into(commodityThumb);
		commodityName.setText(commodity.getGoods().getName());
		lotteryIssue.setText(OneBabyApplication.appResources.getString(R.string.news_periods) + commodity.getIssueNumber() +OneBabyApplication.appResources.getString(R.string.snatch_periods));
		stockCount = commodity.getStock();
		// The starting count is the smaller of the stock and 5. Stock 12 gives 5, stock 3 gives 3,
		// and stock 0 gives 0.
		if(stockCount >= 5){
			currentCount.setText("5");
			showTotal(5);
		}else{
			currentCount.setText(String.valueOf(stockCount));
			showTotal(stockCount);
		}
		residueCount.setText(OneBabyApplication.appResources.getString(R.string.current_snatch_stock) + commodity.getStock() +OneBabyApplication.appResources.getString(R.string.snatch_stock_unit));
		
		// The watcher is attached after the starting text is set, so that first setText does not
		// reach it.
		currentCount.addTextChangedListener(new PayAmountTextWatcher(PayActivity.this));
		addCount.setOnClickListener(clickListener);
		reduceCount.setOnClickListener(clickListener);
		yuEPay.setOnClickListener(clickListener);
		zfbPay.setOnClickListener(clickListener);
		weixinPay.setOnClickListener(clickListener);
		yuECheck.setOnClickListener(clickListener);
		zhifuPayCheck.setOnClickListener(clickListener);
		weixinPayCheck.setOnClickListener(clickListener);
		payLottery.setOnClickListener(clickListener);

		currentCount.setFocusable(true);
		currentCount.requestFocus();

		// Each third-party channel whose flag is 0 loses both its row and its divider line.
		if(AppConfigRequest.hasPayChannel1==0){
			zfbPay.setVisibility(View.GONE);
			viewFinder.id(R.id.zfb_line).visibility(View.GONE);
		}

		if(AppConfigRequest.hasPayChannel2==0){
			viewFinder.id(R.id.weixin_line).visibility(View.GONE);
			weixinPay.setVisibility(View.GONE);
		}
		
		// The bitwise OR is zero only when both flags are zero (0|0 = 0, while 1|0 = 1). So the
		// toast appears only when neither third-party channel is offered; the balance row stays
		// either way.
		if((AppConfigRequest.hasPayChannel1|AppConfigRequest.hasPayChannel2)==0){
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.un_support_pay_third_part), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for the stock of the issue given by getIssueId, using the user's uid and token.
	 * PayStockJsonHandler and StockCheckCallback receive the reply. Without a network it only
	 * shows a toast and leaves any open progress dialog as it is.
	 */
	public void loadStock(int expire){
		if(NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", OneBabyApplication.userProfile.getUid());
			params.put("token", OneBabyApplication.userProfile.getToken());
			params.put("gsid", String.valueOf(commodity.getIssueId()));
			String endpoint = "https://api.lottery.example/v/goodsissue/stock";
			String url = CommonUtils.buildUrl(params, endpoint);
			LogUtils.logInfo("payActivity_stock", endpoint);
			PayStockJsonHandler jsonCallback = new PayStockJsonHandler(PayActivity.this);
			viewFinder.ajax(url, BaseObjectRequest.class,
					expire, new StockCheckCallback(PayActivity.this), jsonCallback);
		}else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches the user's account balance; PayAccountJsonHandler and BalanceCallback receive the
	 * reply. Without a network it shows a toast only.
	 */
	private void loadBalance(int expire){
		if(NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", OneBabyApplication.userProfile.getUid());
			params.put("token", OneBabyApplication.userProfile.getToken());
			String endpoint = "https://api.lottery.example/v/account/balance";
			String url = CommonUtils.buildUrl(params, endpoint);
			LogUtils.logInfo("payActivity_balance", endpoint);
			PayAccountJsonHandler jsonCallback = new PayAccountJsonHandler(PayActivity.this);
			viewFinder.ajax(url, BaseObjectRequest.class,
					expire, new BalanceCallback(PayActivity.this), jsonCallback);
		}else{
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Shows the progress dialog, picks the payment channel and starts the stock request. Every
	 * path that does not send the request dismisses the dialog again.
	 */
	public void submitPay(){
		if(progressDialog!=null&&!progressDialog.isShowing()){
			progressDialog.show();
		}
		if(NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
			// 支付方式：3 余额，1 支付宝，2 微信
			if(yuECheck.isChecked()){
				payMode = PayOrder.TYPE_BALANCE;
			}else if(zhifuPayCheck.isChecked()){
				payMode = PayOrder.TYPE_ALIPAY;
			}else if(weixinPayCheck.isChecked()){
				payMode = PayOrder.TYPE_WEIXIN;
			}else{
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.select_pay_mode), Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				return;
			}
			// No order is created here; payMode is kept in the field so that createOrder can read
			// it later.
			loadStock(-1);
		}else {
			progressDialog.dismiss();
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds "label count unit" and styles only the count digits. The spans start at index 4,
	 * which matches only when the total_num label is three characters long, followed by the added
	 * space. For example, count 25 styles characters 4 and 5.
	 */
	public void showTotal(int count){
		String totalStr = OneBabyApplication.appResources.getString(R.string.total_num) + " " + count + " "+OneBabyApplication.appResources.getString(R.string.snatch_coin);

		SpannableString totalSpannable =  new SpannableString(totalStr);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
		// The single-argument AbsoluteSizeSpan size is in pixels, so the count is drawn at 45 px
		// whatever the screen density.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(45);
		
		totalSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), 4, String.valueOf(count).length()+4 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		totalSpannable.setSpan(colorSpan, 4, String.valueOf(count).length()+4 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		totalSpannable.setSpan(sizeSpan, 4, String.valueOf(count).length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalFee.setText(totalSpannable);
	}
	
	/**
	 * Builds the order from the issue's goods, the current payMode and the count field.
	 */
	public void createOrder(){
		PayOrder payOrder = new PayOrder();
		payOrder.setSubject(OneBabyApplication.appResources.getString(R.string.pay_desc_mark) + commodity.getGoods().getName());
		payOrder.setDescription(OneBabyApplication.appResources.getString(R.string.pay_desc_mark)+commodity.getGoods().getDescrp());
		payOrder.setPaymentType(payMode);
		payOrder.setSellerId(String.valueOf(commodity.getGoods().getId()));
		// The count field must hold a plain decimal integer at this point; empty or non-numeric
		// text makes Integer.valueOf throw NumberFormatException.
		payOrder.setNum(Integer.valueOf(currentCount.getText().toString()).intValue());
		// The fee is the count times one, so 5 shares give a fee of 5.
		payOrder.setTotalFee(Integer.valueOf(currentCount.getText().toString()).intValue() * 1);
		
		payByStyle(this, payOrder);
	}
	
	/**
	 * Requests the server's record of a finished payment identified by vid. Without a network it
	 * shows a toast only.
	 */
	public void loadPayInfo(int expire, String vid){
		if(NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", OneBabyApplication.userProfile.getUid());
			params.put("token", OneBabyApplication.userProfile.getToken());
			params.put("vid", vid);
			String endpoint = "https://api.lottery.example/v/account/pay/info";
			String url = CommonUtils.buildUrl(params, endpoint);
			LogUtils.logError("test", endpoint);
			PayJsonCallback jsonCallback = new PayJsonCallback(PayActivity.this);
			viewFinder.ajax(url, BaseObjectRequest.class,
					expire, new SnatchResultCallback(PayActivity.this), jsonCallback);
		}else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Offers two ways out after a failed purchase: the commodity list or the account details, each
	 * handled by its own listener.
	 */
	public void showSnatchFailDialog(int status){
		String snatchFailPro = OneBabyApplication.appResources.getString(R.string.buy_fail_pro);
		Dialog choiceDialog = DialogUtils.createTwoButtonDialog(PayActivity.this, OneBabyApplication.appResources.getString(R.string.snatch_fail), snatchFailPro, OneBabyApplication.appResources.getString(R.string.go_to_commodity_list),
				 OneBabyApplication.appResources.getString(R.string.go_to_account_detial), new CommodityDetailClickListener(PayActivity.this), new AccountDetailClickListener(PayActivity.this));
		choiceDialog.show();
	}
	
	/**
	 * Turns the balance row on or off. When off, the row is drawn at half opacity and neither the
	 * row nor its checkbox takes clicks.
	 */
	public void setPayEnabled(boolean enabled){
		if(enabled){
			yuEPay.setAlpha(1f);
		}else {
			yuEPay.setAlpha(0.5f);
		}
		// Disabling also unchecks the balance box, so submitPay cannot choose balance afterwards.
		// Enabling checks it, which makes balance the selected channel.
		yuECheck.setChecked(enabled);
		yuECheck.setClickable(enabled);
		
		yuEPay.setClickable(enabled);
	}
	
	/**
	 * Uses the window token of the given view, so that view must be attached to a window for the
	 * keyboard to close.
	 */
	public void hideSoftInputKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) OneBabyApplication.instance
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);
    }
	
}
