/*
 * Shows a popup that tells the user they won an issue, and marks the stored order record as lucky.
 * The intent supplies a type and a bundle; only TYPE_SNATCH_SUCCESS builds a screen, and any other
 * type finishes at once. The win layout is placed inside a root layout whose own click closes the
 * popup. bindViews then finds the child views, which are filled from the issue and the order in
 * the bundle. The buttons offered depend on whether the goods are virtual.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.db.SnatchOrderDao;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.Order;
import com.solralix.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

public class PopActivity extends BaseActivity{

	public static final String SNATCH_COMMODITY_EXTRA = "snatch_commodity";
	public static final String ORDER_INFO_EXTRA = "order_info";
	
	public static final String POP_TYPE_EXTRA = "pop_type";
	public static final String POP_BUNDLE_EXTRA = "pop_bundle";
	
	public static final int TYPE_SNATCH_SUCCESS = 1;
	
	private com.query.ViewFinder viewFinder;
	
	private int popType;
	private Bundle extras;

	
	private LotteryIssue commodity;
	Order orderInfo;

	private RoundAngleImageView luckImage;
	private TextView commodityDesc;
	private TextView publishTime;
	private TextView luckNum;
	private TextView sureOrder;
	
	private LinearLayout continueSnatchLayout;
	private TextView continueSnatch;
	private TextView checkAccountDetail;

	int showFragmentSign;
	
	private SnatchOrderDao snatchRecordStore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// With no intent, popType stays 0 and the activity finishes below.
		if(intent != null){
			popType = intent.getIntExtra(POP_TYPE_EXTRA, 0);
			extras = intent.getBundleExtra(POP_BUNDLE_EXTRA);
		}
		LayoutInflater inflater = LayoutInflater.from(OneBabyApplication.instance);
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_pop, null);
		// Clicks on the root close the popup; views with their own listeners handle their own
		// clicks.
		layout.setOnClickListener(new PopCloseListener(PopActivity.this));
		// For this type the bundle is required, since extras is read without a null check.
		if(popType == TYPE_SNATCH_SUCCESS){
			snatchRecordStore = SnatchOrderDao.getInstance();
			layout.addView(inflater.inflate(R.layout.snatch_success, null));
			// setContentView must come before bindViews, because the view finder looks up ids in
			// the activity's content.
			setContentView(layout);
			commodity = (LotteryIssue) extras.getSerializable(SNATCH_COMMODITY_EXTRA);
			orderInfo = (Order) extras.getSerializable(ORDER_INFO_EXTRA);
			showFragmentSign=extras.getInt("show_fragment_sign", 0);
			bindViews();
			String thumb = CommonUtils.buildWidthPictureUrl(commodity.getGoods().getIcon(), OneBabyApplication.screenWidth/3, ".jpg");
			Picasso.with(OneBabyApplication.instance).load(thumb).transform(OneBabyApplication.circleTransformation).into(luckImage);
			commodityDesc.setText(commodity.getGoods().getDescrp());
			String luckNumStr = OneBabyApplication.appResources.getString(R.string.luck_snatch_num);
			// The label is followed by the lucky number, and the spans run from the label's length
			// to the end, so they cover only the number. For example, a 6-character label and an
			// 8-digit number give the range 6 to 14.
			String totalStr = luckNumStr + commodity.getLuckyRecord().getLuckyNumber();
			SpannableString totalSpannable =  new SpannableString(totalStr);
			// The size is in pixels, as in the single-argument AbsoluteSizeSpan constructor.
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(48);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
			totalSpannable.setSpan(sizeSpan, luckNumStr.length(), totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalSpannable.setSpan(colorSpan, luckNumStr.length(), totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			luckNum.setText(totalSpannable);
			publishTime.setText(OneBabyApplication.appResources.getString(R.string.snatch_luck_time) + CommonUtils.formatDateTime(commodity.getRealKickTime()));
			// A nonzero virtual flag hides the order confirmation and offers "continue" and
			// "account" buttons. Zero shows only the order confirmation.
			if(commodity.getGoods().getVirtual() != 0){
				sureOrder.setVisibility(View.INVISIBLE);
				continueSnatchLayout.setVisibility(View.VISIBLE);
				continueSnatch.setOnClickListener(new PopHomeListener(PopActivity.this));
				checkAccountDetail.setOnClickListener(new PopAccountListener(PopActivity.this));
			}else {
				continueSnatchLayout.setVisibility(View.GONE);
				sureOrder.setVisibility(View.VISIBLE);
				sureOrder.setOnClickListener(new PopOrderClickListener(PopActivity.this));
			}
			// Looks up this user's local record for the issue and, if there is one, retypes it as
			// TYPE_LUCKY and saves it. If there is no record, nothing is written.
			SnatchOrderTable historyOrderTable = snatchRecordStore.queryOrder(OneBabyApplication.userProfile.getUid(), commodity.getIssueId());
			if(historyOrderTable != null){
				historyOrderTable.setCommodityType(SnatchOrderTable.TYPE_LUCKY);
				snatchRecordStore.saveOrder(historyOrderTable, OneBabyApplication.userProfile.getUid());
			}
		}else {
			finish();
		}
	}
	
	public void bindViews(){
		// The view finder is created here, so it exists only on the TYPE_SNATCH_SUCCESS path.
		viewFinder = new com.query.ViewFinder(this);
		commodityDesc = viewFinder.id(R.id.commodity_desc).getTextView();
		luckImage = (RoundAngleImageView)viewFinder.id(R.id.commodity_thumb).getView();
		luckNum = viewFinder.id(R.id.luck_num).getTextView();
		publishTime = viewFinder.id(R.id.publish_time).getTextView();
		sureOrder = viewFinder.id(R.id.sure_order).getTextView();
		
		continueSnatchLayout = (LinearLayout) viewFinder.id(R.id.continue_santch_laout).getView();
		continueSnatch = viewFinder.id(R.id.continue_santch).getTextView();
		checkAccountDetail = viewFinder.id(R.id.check_account_detial).getTextView();
	}
}
