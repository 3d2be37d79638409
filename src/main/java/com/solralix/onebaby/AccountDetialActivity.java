/*
 * Shows the account screen: a balance header, plus two paged lists of account records, one for
 * income and one for spending, that share a single header view and a single scroll listener. The
 * header holds a pair of tabs, and a second overlay copy of those tabs is shown once the header
 * scrolls mostly out of view. Each list keeps its own page number, loading flag and has-more flag.
 * loadMore uses currentTab to decide which list to extend, and loadIncome and loadCost send the
 * actual paged requests. The balance is requested again every time the screen resumes.
 */
package com.solralix.onebaby;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.adapter.TradeDetailAdapter;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.AccountRecord;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.AccountWaterListResponse;
import com.solralix.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountDetialActivity extends BaseActivity {
	
	TextView goldText;
	TextView redlineRechargeText;
	TextView redlineConsumeText;
	/**
	 * The fields ending in View hold the overlay tab widgets found in the activity layout. The
	 * matching fields ending in Text hold the widgets with the same ids inside the header.
	 */
	TextView redlineRechargeView;
	TextView redlineConsumeView;
	TextView goldlineRechargeText;
	TextView goldlineConsumeText;
	TextView goldlineRechargeView;
	TextView goldlineConsumeView;
	TextView rechargeTab;
	TextView consumeTab;
	TextView rechargeView;
	TextView consumeView;
	View emptyView;
	TextView emptyText;
	ListView rechargeList;
	ListView costList;
	TradeDetailAdapter rechargeAdapter;
	TradeDetailAdapter costAdapter;


	/**
	 * These lists are passed to the two adapters in initViews. Each TradeDetailAdapter is built
	 * with one of them.
	 */
	ArrayList<AccountRecord> costEntries=new ArrayList<AccountRecord>();
	ArrayList<AccountRecord> incomeEntries=new ArrayList<AccountRecord>();

	LoadingFooterView rechargeFooter;
	LoadingFooterView costFooter;

	private View headView;
	private View tabsView;

	private ViewFinder viewFinder;
	/**
	 * The page numbers start at 1 and are sent as "pageno". Nothing in this class changes them.
	 */
	int incomePage=1;
	int costPage=1;
	int pageSize=10;

	/**
	 * Each flag is set true just before its request is sent. While it is true, the matching load
	 * method sends nothing, so requests for the same list never overlap from here.
	 */
	boolean incomeLoading=false;//是否正在加载更多 收益
	boolean costLoading=false;//是否正在加载更多 消费

	/**
	 * hasMoreCost is checked by both loadMore and loadCost. hasMoreIncome is checked only by
	 * loadMore.
	 */
	boolean hasMoreIncome=true;
	boolean hasMoreCost=true;

	/**
	 * Selects which list loadMore pages and which footer it updates. Its valid values are
	 * TAB_INCOME and TAB_COST.
	 */
	int currentTab=TAB_INCOME;//默认收益

	static final int TAB_INCOME=1;
	static final int TAB_COST=2;
	
	/**
	 * The header tabs and the overlay tabs get separate listeners.
	 */
	private View.OnClickListener headerTabClickListener=new AccountHeaderTabClickListener(this);
	
	private View.OnClickListener overlayTabClickListener=new AccountOverlayTabClickListener(this);
	
	/**
	 * A single listener instance is shared by both lists.
	 */
	private AbsListView.OnScrollListener scrollListener=new AccountDetailScrollListener(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_detial);
		viewFinder=new ViewFinder(this);
		viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.account_detail));
		viewFinder.id(R.id.action_view).visibility(View.GONE);

		// The header is inflated without a parent so it can be added to the lists in initViews.
		headView=LayoutInflater.from(this).inflate(R.layout.account_detial_headview, null);
		emptyView=View.inflate(this, R.layout.empty_view, null);
		// The empty view is at least the screen height minus 210dp. For example, a 1920px screen
		// at 3x density gives 1920 - 630 = 1290px.
		emptyView.setMinimumHeight(OneBabyApplication.screenHeight-CommonUtils.dipToPx(OneBabyApplication.instance, 210));
		emptyView.setBackgroundResource(R.color.app_theme_write_bg);
		emptyText=(TextView)emptyView.findViewById(R.id.tv_no_order);

		// initViews needs headView to be inflated already. The first load is for income because
		// that is the default tab.
		initViews();
		loadIncome(false);
	}

	private void initViews(){
		// This finder searches only inside the header, so it returns the header copies of ids that
		// also exist in the overlay.
		ViewFinder head=new ViewFinder(headView);

		goldText = head.id(R.id.account_detial_gold).getTextView();
		redlineRechargeText=head.id(R.id.account_detial_redline_rechange).getTextView();
		redlineConsumeText=head.id(R.id.account_detial_redline_consume).getTextView();
		goldlineRechargeText=head.id(R.id.account_detial_goldline_rechange).getTextView();
		goldlineConsumeText=head.id(R.id.account_detial_goldline_consume).getTextView();

		rechargeTab=head.id(R.id.account_detial_rechange).getTextView();
		consumeTab=head.id(R.id.account_detial_consume).getTextView();

		rechargeList=viewFinder.id(R.id.account_detial_rechange_list).getListView();
		costList=viewFinder.id(R.id.account_detial_cost_list).getListView();

		// These lookups run before the header is added to the lists at 147, so the window contains
		// only the overlay copies of these ids.
		tabsView = viewFinder.id(R.id.camouflage_tabs).getView();
		redlineRechargeView=viewFinder.id(R.id.account_detial_redline_rechange).getTextView();
		redlineConsumeView=viewFinder.id(R.id.account_detial_redline_consume).getTextView();
		goldlineRechargeView=viewFinder.id(R.id.account_detial_goldline_rechange).getTextView();
		goldlineConsumeView=viewFinder.id(R.id.account_detial_goldline_consume).getTextView();
		rechargeView=viewFinder.id(R.id.account_detial_rechange).getTextView();
		consumeView=viewFinder.id(R.id.account_detial_consume).getTextView();

		// INVISIBLE keeps the overlay's space in the layout. updateTabsVisibility shows it once
		// the header scrolls up.
		tabsView.setVisibility(View.INVISIBLE);
		
		String text=String.format(OneBabyApplication.appResources.getString(R.string.current_yue),(OneBabyApplication.userProfile.getBalance()));
		
		SpannableString sString=new SpannableString(text);
		
		ForegroundColorSpan span=new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
		// The red colour and the 20dp size cover the characters from index 5 up to the last 3.
		// This assumes the formatted balance string has a 5-character prefix and a 3-character
		// suffix. A string shorter than 8 characters gives an end before the start, and setSpan
		// throws.
		sString.setSpan(span, 5, text.length()-3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sString.setSpan(new AbsoluteSizeSpan(CommonUtils.dipToPx(OneBabyApplication.instance, 20)), 5, text.length()-3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		goldText.setText(sString);
		
		rechargeTab.setOnClickListener(headerTabClickListener);
		consumeTab.setOnClickListener(headerTabClickListener);
		rechargeView.setOnClickListener(overlayTabClickListener);
		consumeView.setOnClickListener(overlayTabClickListener);
		
		rechargeFooter=new LoadingFooterView(this);
		costFooter=new LoadingFooterView(this);
		
		// The header is added before setAdapter, which Android versions before 4.4 require.
		rechargeList.addHeaderView(headView);
		costList.addHeaderView(headView);

		rechargeAdapter = new TradeDetailAdapter(this,incomeEntries);
		rechargeList.setAdapter(rechargeAdapter);
		
		costAdapter = new TradeDetailAdapter(this,costEntries);
		costList.setAdapter(costAdapter);
		

		rechargeList.addFooterView(rechargeFooter);
		costList.addFooterView(costFooter);
		rechargeList.setOnScrollListener(scrollListener);
		costList.setOnScrollListener(scrollListener);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance every time the screen returns to the foreground; -1 is passed
		// through as the cache expire time.
		loadBalance(-1);
	}

	/**
	 * Called to extend the list of the current tab. It shows that list's footer with a progress
	 * indicator and requests the next page only while the has-more flag is true.
	 */
	final void loadMore(){
		if(NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
			if(currentTab==TAB_INCOME){
				if(hasMoreIncome){
					rechargeFooter.setVisibility(View.VISIBLE);
					rechargeFooter.setLoadText(OneBabyApplication.appResources.getString(R.string.load_more));
					rechargeFooter.showProgress();
					loadIncome(false);
				}
			}else if(currentTab==TAB_COST){
				if(hasMoreCost){
					costFooter.setVisibility(View.VISIBLE);
					costFooter.setLoadText(OneBabyApplication.appResources.getString(R.string.load_more));

					costFooter.showProgress();
					loadCost(false);
				}
			}
		}else{
			// Without a network the user gets a toast, and the footer stays visible with empty
			// text and no progress.
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			if(currentTab==TAB_INCOME){
				rechargeFooter.setVisibility(View.VISIBLE);
				rechargeFooter.setLoadText("");
				rechargeFooter.hideProgress();
			}else if(currentTab==TAB_COST){
				costFooter.setVisibility(View.VISIBLE);
				costFooter.setLoadText("");
				costFooter.hideProgress();
			}
		}
	}

	/**
	 * refresh is passed only to the callback. hasMoreIncome is not checked here, so a direct call
	 * still sends a request when no more pages are expected.
	 */
	public void loadIncome(boolean refresh) {
		if(NetworkHelper.getInstance(this).isNetworkAvailable()){
			if(!incomeLoading){
				incomeLoading=true;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid",OneBabyApplication.userProfile.getUid());
				map.put("token",OneBabyApplication.userProfile.getToken());
				// The "income" parameter is the only difference from loadCost's request. It
				// selects income records (true) or spending records (false).
				map.put("income", String.valueOf(true));
				map.put("pageno", String.valueOf(incomePage));
				map.put("pagesize", String.valueOf(pageSize));
				String url = CommonUtils.buildUrl(map, "https://api.service.example/v/account/detail.json");
				viewFinder.ajax(url, AccountWaterListResponse.class,new AccountIncomeLoadCallback(this,refresh), new AccountWaterListResponse());
			}
		}
	}
	public void loadCost(boolean refresh) {
		if(NetworkHelper.getInstance(this).isNetworkAvailable()){
			// Unlike loadIncome, this also stops once hasMoreCost is false.
			if(!costLoading&&hasMoreCost){
				costLoading=true;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid",OneBabyApplication.userProfile.getUid());
				map.put("token",OneBabyApplication.userProfile.getToken());
				map.put("income", String.valueOf(false));
				map.put("pageno", String.valueOf(costPage));
				map.put("pagesize", String.valueOf(pageSize));
				String url = CommonUtils.buildUrl(map, "https://api.service.example/v/account/detail.json");
				viewFinder.ajax(url, AccountWaterListResponse.class, new AccountCostLoadCallback(this,refresh), new AccountWaterListResponse());
			}
		}
	}


	/**
	 * Shows the overlay tabs once the first visible child's top has gone above minus (its height
	 * minus the tab height). E.g. a 600px header with 100px tabs: the overlay appears when top <
	 * -500, meaning less than 100px of the header is still on screen. Once the header is off
	 * screen (first visible position past it), the overlay stays shown. An empty list changes
	 * nothing.
	 */
	void updateTabsVisibility(AbsListView view) {
		// With no children there is no first child to measure.
		if (view.getChildCount() == 0)
			return;
		int distanceToTop = -(view.getChildAt(0).getHeight() - tabsView
				.getHeight());
		if (view.getFirstVisiblePosition() > 0 || view.getChildAt(0).getTop() < distanceToTop) {
			tabsView.setVisibility(View.VISIBLE);
		} else
			tabsView.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * Without a network it only toasts; the expire time is forwarded unchanged to the ajax call.
	 */
	private void loadBalance(int expire){
		if(!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid",OneBabyApplication.userProfile.getUid());
			map.put("token",OneBabyApplication.userProfile.getToken());
			String url = CommonUtils.buildUrl(map, "https://api.service.example/v/account/balance");
			// the built url carries the token, so only the address is logged
			LogUtils.logInfo("payActivity_balance", "https://api.service.example/v/account/balance");
			AccountDetailJsonCallback defJsonCallback = new AccountDetailJsonCallback(this);
			// The same expire value passed to loadBalance is sent along with the balance callback
			// and the JSON callback.
			viewFinder.ajax(url, BaseObjectRequest.class, expire,new AccountBalanceCallback(this), defJsonCallback);
		}
	}
	
}
