/*
 * Shows the screen after a purchase: the issue bought and the numbers given to the user. onCreate
 * reads the number list and the issue from the intent, binds and fills the views and attaches the
 * shared click listener. It then sends a local ONE_BABY_LIST_ACTION broadcast so that receivers in
 * the app can refresh. renderLuckNums draws the numbers as a single text view, showing the first
 * twelve or all of them according to expanded.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.entity.LotteryIssue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaySuccessProActivity extends BaseActivity{

	/**
	 * Intent跳转extra标识
	 */
	public static final String SNATCH_NUM_LIST = "snatch_num_list";
	public static final String SNATCH_COMMODITY = "snatch_commodity";
	
	public static final String ONE_BABY_LIST_ACTION = "one_baby_list_intent_filter";
	
	private com.query.ViewFinder viewFinder;
	
	private TextView connectionSnatch;
	private TextView checkProgress;
	private ImageView commodityThumb;
	private TextView commodityDesc;
	private TextView commodityPeriods;
	private TextView luckNumSpread;
	private LinearLayout luckNumLayout;
	
	/**
	 * The empty list is replaced in onCreate by the intent extra. getStringArrayListExtra returns
	 * null when that extra is absent, and bindViews calls size() on the result.
	 */
	ArrayList<String> snatchNumList = new ArrayList<String>();

	LotteryIssue commodity;
	
	/**
	 * Starts false, so the first render shows at most twelve numbers. renderLuckNums must run
	 * again after this changes for the screen to follow.
	 */
	boolean expanded;
	
	int showFragmentSign;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_success);
		viewFinder = new com.query.ViewFinder(this);
		
		viewFinder.id(R.id.title).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.join_snatch));
		
		Intent intent = getIntent();
		if(intent != null){
			snatchNumList = intent.getStringArrayListExtra(SNATCH_NUM_LIST);
			commodity = (LotteryIssue) intent.getSerializableExtra(SNATCH_COMMODITY);
			showFragmentSign=intent.getIntExtra("show_fragment_sign", 0);
			if(showFragmentSign>0){
				viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new PaySuccessClickListener(PaySuccessProActivity.this));
			}
		}
		
		bindViews();
		
		// clickListener is a field set when the instance is constructed, so it already exists here
		// even though it is declared at the end of the class.
		connectionSnatch.setOnClickListener(clickListener);
		checkProgress.setOnClickListener(clickListener);
		
		Intent snatchListUpdateIntent = new Intent(ONE_BABY_LIST_ACTION);
		// LocalBroadcastManager delivers only to receivers registered in this app process.
		LocalBroadcastManager.getInstance(PaySuccessProActivity.this).sendBroadcast(snatchListUpdateIntent);
		
	}
	
	public void bindViews(){
		connectionSnatch = viewFinder.id(R.id.connectionSnatch).getTextView();
		checkProgress = viewFinder.id(R.id.checkProgerss).getTextView();
		commodityThumb = viewFinder.id(R.id.commodity_thumb).getImageView();
		commodityDesc = viewFinder.id(R.id.commodity_desc).getTextView();
		commodityPeriods = viewFinder.id(R.id.commdity_periods).getTextView();
		luckNumSpread = viewFinder.id(R.id.luck_num_spread).getTextView();
		luckNumLayout = (LinearLayout) viewFinder.id(R.id.my_luck_num_layout).getView();
		
		// Integer division runs first. For example, 1080 / 18 = 60, and 60 * 3 = 180 pixels.
		String picUrl = CommonUtils.buildWidthPictureUrl(commodity.getGoods().getIcon(),OneBabyApplication.screenWidth/18*3, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(picUrl).placeholder(R.drawable.default_head_icon).into(commodityThumb);
		commodityDesc.setText(commodity.getGoods().getName());
		commodityPeriods.setText(OneBabyApplication.appResources.getString(R.string.news_periods) + commodity.getIssueNumber()+OneBabyApplication.appResources.getString(R.string.snatch_periods));
		
		// The expand toggle appears only above twelve numbers; with twelve or fewer, the collapsed
		// view already shows them all.
		if(snatchNumList.size() > 12){
			luckNumSpread.setVisibility(View.VISIBLE);
		}else {
			luckNumSpread.setVisibility(View.GONE);
		}
		luckNumSpread.setOnClickListener(clickListener);
		
		renderLuckNums();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * Sets the toggle label from expanded, then rebuilds the number text from snatchNumList. An
	 * empty list shows a failure message instead.
	 */
	public void renderLuckNums(){
		if(expanded){
			luckNumSpread.setText("收起↑");
		}else {
			luckNumSpread.setText("展开↓");
		}
		if(snatchNumList.size() > 0){
			StringBuilder snatchNums = new StringBuilder();
			TextView luckNumTextView = new TextView(PaySuccessProActivity.this);
			luckNumTextView.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_dark_gray_common));
			luckNumTextView.setTextSize(14);
			// Old views are cleared first, so switching between collapsed and expanded replaces
			// the text rather than adding a second copy.
			luckNumLayout.removeAllViews();
			for(int i=0;i<snatchNumList.size();i++){
				snatchNums.append(snatchNumList.get(i)+"     ");
				// When collapsed, the loop stops at the twelfth number (i == 11), cuts the
				// trailing five-space separator and returns. For example, 20 numbers show only the
				// first 12. The expanded path keeps the final separator.
				if(!expanded&&i == 11){
					snatchNums.delete(snatchNums.length()-5, snatchNums.length());
					luckNumTextView.setText(snatchNums.toString());
					luckNumLayout.addView(luckNumTextView);
					return;
				}
			}
			luckNumTextView.setText(snatchNums.toString());
			luckNumLayout.addView(luckNumTextView);
		}else{
			TextView luckNumTextView = new TextView(PaySuccessProActivity.this);
			luckNumTextView.setTextColor(OneBabyApplication.appResources.getColor(R.color.app_dark_gray_common));
			luckNumTextView.setTextSize(14);
			luckNumTextView.setText("亲，获取夺宝号失败了！");
			luckNumLayout.addView(luckNumTextView);
		}
	}
	
	/**
	 * Set during construction, before onCreate, which attaches it to several views.
	 */
	public View.OnClickListener clickListener = new PaySuccessOptionsListener(PaySuccessProActivity.this);
	
}
