/*
 * Hosts the three bottom tabs and switches between their fragments inside one content frame. The
 * click handler and onNewIntent both pair a show*Fragment call, which adds the fragment once and
 * then only hides or shows it, with updateTabStyles, which redraws the tab colors and icons.
 * initTabs must run before either of them, because both read the tab views, drawables and colors
 * it loads. onCreate also requests app config, loads the cached user and, only when opened from
 * the splash screen, checks for a version update.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.base.BaseFragmentActivity;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.DialogUtils;
import com.solralix.onebaby.common.LoginGate;
import com.solralix.onebaby.net.response.AppConfigRequest;
import com.solralix.onebaby.order.CommodityFragment;
import com.solralix.onebaby.order.CommodityListFragment;
import com.solralix.onebaby.order.ResultListener;
import com.solralix.onebaby.order.UserInfoFragment;

import java.util.HashMap;

/**
 * 首页
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, ResultListener {

	//fragment sign passed to onNewIntent
	public static final int REQUEST_COMMODITY = 1001;
	/**
	 * Values for the EXTRA_SHOW_FRAGMENT int extra; onNewIntent treats any other value, including
	 * a missing extra (read as 0), as the commodity tab.
	 */
	public static final int REQUEST_ONEBABY = 1002;
	public static final int REQUEST_USERINFO = 1003;

	public static final String EXTRA_SHOW_FRAGMENT = "show_fragment_sign";

	//fragment tag
	public static final String TAG_COMMODITY_FRAGMENT = "commodity_fragment";
	/**
	 * Tags used when each fragment is first added to the fragment manager.
	 */
	public static final String TAG_ONEBABY_FRAGMENT = "onebaby_fragment";
	public static final String TAG_USERINFO_FRAGMENT = "userinfo_fragment";


	//views 
	TextView commodityTab;
	/**
	 * Tab views, assigned in initTabs; updateTabStyles touches all three, so it must not run
	 * before initTabs.
	 */
	TextView onebabyTab;
	TextView userinfoTab;

	//icons
	Drawable commodityIconOn;
	/**
	 * Selected and unselected top icons, loaded once in initTabs with their bounds already set.
	 */
	Drawable onebabyIconOn;
	Drawable userinfoIconOn;
	Drawable commodityIconOff;
	Drawable onebabyIconOff;
	Drawable userinfoIconOff;
	int selectedTextColor;
	int normalTextColor;

	private com.query.ViewFinder finder;

	private FrameLayout contentLayout;
	//fragments
	private CommodityFragment commodityFragment;
	/**
	 * Each fragment is created lazily by its show method and kept here, so later switches hide and
	 * show the same instance instead of adding a new one.
	 */
	private UserInfoFragment userInfoFragment;
	private CommodityListFragment onebabyFragment;


	//fragment manager
	private android.support.v4.app.FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// finder and the fragment manager must exist before initTabs and showCommodityFragment,
		// which use them.
		fragmentManager = getSupportFragmentManager();
		finder = new com.query.ViewFinder(this);

		contentLayout = (FrameLayout) finder.id(R.id.home_content_layout).getView();
		initTabs();	
		// The first fragment is shown without calling updateTabStyles, so the tabs keep their
		// inflated look until a tab is chosen or a new intent arrives.
		showCommodityFragment();
		commodityTab.setOnClickListener(this);
		onebabyTab.setOnClickListener(this);
		userinfoTab.setOnClickListener(this);

		//配置app
		HashMap<String, String> map = new HashMap<String, String>();
		String url = CommonUtils.buildUrl(map, "http://api.shop.example/user/init.json");
		// Sent asynchronously; HomeLoadCallback receives the parsed AppConfigRequest later, so
		// nothing below waits for the config.
		finder.ajax(url, AppConfigRequest.class, new HomeLoadCallback(HomeActivity.this), new AppConfigRequest());

		//加载本地用户信息
		OneBabyApplication.loadCachedUser();

		//检查版本更新
		if (getIntent().getBooleanExtra("from_splash", false)) {
			// Only launches carrying from_splash=true check for an update; onNewIntent and other
			// entries never do.
			OneBabyApplication.checkVersionUpdate(ApiUrls.channelVersion);
		}
	}

	@Override
	public void onClick(final View v) {
		// Each case logs an analytics event, swaps the fragment and highlights the clicked view; v
		// is final so the login callback below can still use it.
		switch (v.getId()) {
		case R.id.commodity_fragment:
			AnalyticsUtil.logEvent("Commodity_Tab");
			showCommodityFragment();
			updateTabStyles((TextView) v);
			break;
		case R.id.onebaby_fragment:
			// The baby tab is switched only inside onLoggedIn, so if LoginGate never calls back,
			// the current tab and styles stay unchanged.
			LoginGate.requireLogin(HomeActivity.this, new LoginGate.LoginCallback() {
				@Override
				public void onLoggedIn() {
					AnalyticsUtil.logEvent("Baby_Tab");
					showOnebabyFragment();
					updateTabStyles((TextView) v);
				}
			});

			break;
		case R.id.userinfo_fragment:
			AnalyticsUtil.logEvent("UserInfo_Tab");
			showUserInfoFragment();
			updateTabStyles((TextView) v);
			break;
		}
	}

	@Override
	public void onResult(String key, Bundle resultData) {

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// The default of 0 matches no REQUEST_ constant, so an intent without this extra falls
			// to the default branch and shows the commodity tab.
			int fragmentSign = intent.getIntExtra(EXTRA_SHOW_FRAGMENT, 0);

			switch (fragmentSign) {
			case REQUEST_COMMODITY:
				showCommodityFragment();
				updateTabStyles(commodityTab);
				break;
			case REQUEST_ONEBABY:
				showOnebabyFragment();
				updateTabStyles(onebabyTab);
				break;
			case REQUEST_USERINFO:
				showUserInfoFragment();
				updateTabStyles(userinfoTab);
				break;

			default:
				showCommodityFragment();
				updateTabStyles(commodityTab);
				break;
			}

		} 
	}

	private void initTabs() {
		// The R.id values of these views are the same ones onClick and updateTabStyles switch on.
		commodityTab = finder.id(R.id.commodity_fragment).getTextView();
		onebabyTab = finder.id(R.id.onebaby_fragment).getTextView();
		userinfoTab = finder.id(R.id.userinfo_fragment).getTextView();

		commodityIconOn = OneBabyApplication.appResources.getDrawable(R.drawable.tab_c_on);
		onebabyIconOn = OneBabyApplication.appResources.getDrawable(R.drawable.tab_s_on);
		userinfoIconOn = OneBabyApplication.appResources.getDrawable(R.drawable.tab_m_on);
		// setCompoundDrawables draws with each drawable's existing bounds, so bounds are set here
		// to the intrinsic minimum size; without this the icons would have zero size.
		commodityIconOn.setBounds(0, 0, commodityIconOn.getMinimumWidth(), commodityIconOn.getMinimumHeight());
		onebabyIconOn.setBounds(0, 0, onebabyIconOn.getMinimumWidth(), onebabyIconOn.getMinimumHeight());
		userinfoIconOn.setBounds(0, 0, userinfoIconOn.getMinimumWidth(), userinfoIconOn.getMinimumHeight());

		commodityIconOff = OneBabyApplication.appResources.getDrawable(R.drawable.tab_c_off);
		onebabyIconOff = OneBabyApplication.appResources.getDrawable(R.drawable.tab_s_off);
		userinfoIconOff = OneBabyApplication.appResources.getDrawable(R.drawable.tab_m_off);
		commodityIconOff.setBounds(0, 0, commodityIconOff.getMinimumWidth(), commodityIconOff.getMinimumHeight());
		onebabyIconOff.setBounds(0, 0, onebabyIconOff.getMinimumWidth(), onebabyIconOff.getMinimumHeight());
		userinfoIconOff.setBounds(0, 0, userinfoIconOff.getMinimumWidth(), userinfoIconOff.getMinimumHeight());

		selectedTextColor = OneBabyApplication.appResources.getColor(R.color.app_theme_red);
		normalTextColor = OneBabyApplication.appResources.getColor(R.color.app_black_font);
	}

	private void updateTabStyles(TextView textView) {
		// Resets all three tabs to the normal color and off icon first, so only the tab passed in
		// ends up highlighted, whatever was selected before.
		commodityTab.setTextColor(normalTextColor);
		onebabyTab.setTextColor(normalTextColor);
		userinfoTab.setTextColor(normalTextColor);

		commodityTab.setCompoundDrawables(null, commodityIconOff, null, null);
		onebabyTab.setCompoundDrawables(null, onebabyIconOff, null, null);
		userinfoTab.setCompoundDrawables(null, userinfoIconOff, null, null);

		textView.setTextColor(selectedTextColor);
		// Picks the matching on icon by view id; a view whose id is none of the three tabs only
		// gets the selected text color.
		switch (textView.getId()) {
		case R.id.commodity_fragment:
			textView.setCompoundDrawables(null, commodityIconOn, null, null);
			break;
		case R.id.onebaby_fragment:
			textView.setCompoundDrawables(null, onebabyIconOn, null, null);
			break;
		case R.id.userinfo_fragment:
			textView.setCompoundDrawables(null, userinfoIconOn, null, null);
			break;
		}


	}

	/**
	 * 显示首页fragment
	 */
	public void showCommodityFragment() {
		// The same pattern appears in all three show methods: add on first use with its tag, hide
		// whichever other fragments exist, then show this one in a single transaction.
		android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
		if (commodityFragment == null) {
			commodityFragment = CommodityFragment.newInstance();
			ft.add(R.id.home_content_layout, commodityFragment, TAG_COMMODITY_FRAGMENT);
		}
		if (onebabyFragment != null) {
			ft.hide(onebabyFragment);
		}
		if (userInfoFragment != null) {
			ft.hide(userInfoFragment);
		}
		ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.show(commodityFragment);
		// Commits even if the activity's state has already been saved, where a plain commit would
		// throw.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示onebaby fragment
	 */
	public void showOnebabyFragment() {
		android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
		if (onebabyFragment == null) {
			onebabyFragment = new CommodityListFragment();
			ft.add(R.id.home_content_layout, onebabyFragment, TAG_ONEBABY_FRAGMENT);
		}
		if (commodityFragment != null) {
			ft.hide(commodityFragment);
		}
		if (userInfoFragment != null) {
			ft.hide(userInfoFragment);
		}
		ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.show(onebabyFragment);
		ft.commitAllowingStateLoss();
	}


	/**
	 * 显示用户信息fragment
	 */
	public void showUserInfoFragment() {
		android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
		if (userInfoFragment == null) {
			userInfoFragment = UserInfoFragment.newInstance();
			ft.add(R.id.home_content_layout, userInfoFragment, TAG_USERINFO_FRAGMENT);
		}
		if (commodityFragment != null) {
			ft.hide(commodityFragment);
		}
		if (onebabyFragment != null) {
			ft.hide(onebabyFragment);
		}
		ft.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.show(userInfoFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 回退栈为空时，返回键交给DialogUtils处理
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
			// Returning true consumes the back press, so the activity is not finished by default
			// handling; DialogUtils gets the press time to decide what to do.
			ret = true;
			DialogUtils.handleBackPress(this,System.currentTimeMillis());
		} else {
			// With fragments on the back stack, or for other keys, default handling applies, which
			// pops the back stack for back.
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
