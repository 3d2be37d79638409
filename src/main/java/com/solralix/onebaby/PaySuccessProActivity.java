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
	
	private com.a.a_2 viewFinder;
	
	private TextView connectionSnatch;
	private TextView checkProgress;
	private ImageView commodityThumb;
	private TextView commodityDesc;
	private TextView commodityPeriods;
	private TextView luckNumSpread;
	private LinearLayout luckNumLayout;
	
	ArrayList<String> snatchNumList = new ArrayList<String>();

	LotteryIssue commodity;
	
	boolean expanded;
	
	int showFragmentSign;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_success);
		viewFinder = new com.a.a_2(this);
		
		viewFinder.d(R.id.title).k(0).a((CharSequence) OneBabyApplication.appResources.getString(R.string.join_snatch));
		
		Intent intent = getIntent();
		if(intent != null){
			snatchNumList = intent.getStringArrayListExtra(SNATCH_NUM_LIST);
			commodity = (LotteryIssue) intent.getSerializableExtra(SNATCH_COMMODITY);
			showFragmentSign=intent.getIntExtra("show_fragment_sign", 0);
			if(showFragmentSign>0){
				viewFinder.d(R.id.back).k(0).a(new PaySuccessClickListener(PaySuccessProActivity.this));
			}
		}
		
		bindViews();
		
		connectionSnatch.setOnClickListener(clickListener);
		checkProgress.setOnClickListener(clickListener);
		
		Intent snatchListUpdateIntent = new Intent(ONE_BABY_LIST_ACTION);
		LocalBroadcastManager.getInstance(PaySuccessProActivity.this).a(snatchListUpdateIntent);
		
	}
	
	public void bindViews(){
		connectionSnatch = viewFinder.d(R.id.connectionSnatch).l();
		checkProgress = viewFinder.d(R.id.checkProgerss).l();
		commodityThumb = viewFinder.d(R.id.commodity_thumb).j();
		commodityDesc = viewFinder.d(R.id.commodity_desc).l();
		commodityPeriods = viewFinder.d(R.id.commdity_periods).l();
		luckNumSpread = viewFinder.d(R.id.luck_num_spread).l();
		luckNumLayout = (LinearLayout) viewFinder.d(R.id.my_luck_num_layout).b();
		
		String picUrl = CommonUtils.buildWidthPictureUrl(commodity.getConfig().getPicture(),OneBabyApplication.screenWidth/18*3, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(picUrl).placeholder(R.drawable.default_head_icon).into(commodityThumb);
		commodityDesc.setText(commodity.getConfig().getName());
		commodityPeriods.setText(OneBabyApplication.appResources.getString(R.string.news_periods) + commodity.getIssueNumber()+OneBabyApplication.appResources.getString(R.string.snatch_periods));
		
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
			luckNumLayout.removeAllViews();
			for(int i=0;i<snatchNumList.size();i++){
				snatchNums.append(snatchNumList.get(i)+"     ");
				if(!expanded&&i == 12){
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
	
	public View.OnClickListener clickListener = new PaySuccessOptionsListener(PaySuccessProActivity.this);
	
}
