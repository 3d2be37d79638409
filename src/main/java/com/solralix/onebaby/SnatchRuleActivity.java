/*
 * Shows one issue's page: a header with the winner and the signed-in user's numbers, and a paged
 * list of earlier issues below it. onCreate reads the LotteryIssue extra, wires the header,
 * footer, adapter and listeners, then starts two requests; the detail request's callback goes on
 * to load the user's numbers. Callbacks share state through package fields such as snatchList,
 * luckNumbers, pageNo, loading and expanded, and update the header through the public setters and
 * showLuckNumbers. Every loader checks the network first and only shows a toast when it is down.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.adapter.RuleSnatchAdapter;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.entity.VoteTicket;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.net.response.GoodsSnapshotResponse;
import com.solralix.onebaby.net.response.VoteNumberListResponse;
import com.solralix.view.LoadingFooterView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 往期揭晓：本期获奖者、我的夺宝号码、往期列表
 */
public class SnatchRuleActivity extends BaseActivity {

	PtrFrameLayout refreshLayout;
	/**
	 * Rows for the earlier-issues list; this same list object is handed to RuleSnatchAdapter.
	 */
	ArrayList<LotteryIssue> snatchList = new ArrayList<LotteryIssue>();
	BaseAdapter adapter;
	/**
	 * Ticket numbers of the signed-in user for this issue, rendered by showLuckNumbers.
	 */
	ArrayList<VoteTicket> luckNumbers = new ArrayList<VoteTicket>();
	View luckNumSpread;
	/**
	 * When false only the first 12 numbers are shown; the toggle label switches between spread and
	 * collapse with it.
	 */
	boolean expanded;
	int showFragmentSign;
	/**
	 * Page sent as pageno by loadOldList, starting at 1, with a fixed page size of 10.
	 */
	int pageNo = 1;
	//下一页正在加载
	boolean loading;
	//期号id
	String gid;
	//商品id
	int commodityId;
	LoadingFooterView footerView;
	LotteryIssue snatchInfo;
	ImageView luckUserHead;
	TextView luckUserNick;
	TextView luckUserMobile;
	TextView luckUserPool;
	TextView luckUserTime;
	TextView luckUserNum;
	private View luckUserRecord;
	private View myLuckNumLayout;
	private TextView myLuckNumText;
	private ViewFinder viewFinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_snatch_rule);
		viewFinder = new ViewFinder(this);
		Intent intent = getIntent();
		// The caller must pass the issue as the "snatch" extra; without it snatchInfo is null and
		// the next line fails.
		snatchInfo = (LotteryIssue) intent.getSerializableExtra("snatch");
		gid = snatchInfo.getIssueId();
		// Integer.parseInt throws NumberFormatException when the goods id is not a decimal
		// integer.
		commodityId = Integer.parseInt(snatchInfo.getGoodsId());
		// Defaults to 0 when absent; it goes to the adapter and decides which home fragment the
		// back button opens.
		showFragmentSign = intent.getIntExtra("show_fragment_sign", 0);
		viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new SnatchRuleBackClickListener(this));
		viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.snatch_old_list));
		viewFinder.id(R.id.action_view).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.snatch_reload)).clicked(new SnatchRuleReloadClickListener(this));
		refreshLayout = (PtrFrameLayout) viewFinder.id(R.id.rule_ptrlayout).getView();
		refreshLayout.setPtrHandler(new SnatchRulePtrHandler(this));
		ListView listView = viewFinder.id(R.id.rule_list).getListView();

		View headerView = LayoutInflater.from(this).inflate(R.layout.snatch_rule_header, null);
		ViewFinder headerFinder = new ViewFinder(headerView);
		luckUserHead = headerFinder.id(R.id.luck_user_head).getImageView();
		luckUserNick = headerFinder.id(R.id.luck_user_nick).getTextView();
		luckUserMobile = headerFinder.id(R.id.luck_user_mobile).getTextView();
		luckUserPool = headerFinder.id(R.id.luck_user_pool).getTextView();
		luckUserTime = headerFinder.id(R.id.luck_user_time).getTextView();
		luckUserNum = headerFinder.id(R.id.luck_user_num).getTextView();
		myLuckNumLayout = headerFinder.id(R.id.rule_luck_num_layout).getView();
		myLuckNumText = headerFinder.id(R.id.rule_luck_num).clicked(new SnatchRuleRetryClickListener(this)).getTextView();
		luckNumSpread = headerFinder.id(R.id.rule_luck_num_spread).clicked(new SnatchRuleToggleClickListener(this)).getView();
		luckUserRecord = headerFinder.id(R.id.rule_old_list_title).getView();
		//未开奖的期没有获奖者
		if (snatchInfo.getStatus() != LotteryIssue.STATUS_DRAWN) {
			headerFinder.id(R.id.rule_luck_user_layout).visibility(View.GONE);
		}

		footerView = new LoadingFooterView(OneBabyApplication.instance);
		// Header and footer are added before setAdapter, the order older ListView releases
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		// Hidden until a next-page load shows it.
		footerView.setVisibility(View.GONE);
		RuleSnatchAdapter ruleAdapter = new RuleSnatchAdapter(this, snatchList);
		ruleAdapter.setShowSign(showFragmentSign);
		adapter = ruleAdapter;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new SnatchRuleScrollListener(this));

		// The first list load uses page 1, this issue's own id as gsid, and refresh false.
		loadSnatchDetail(-1);
		loadOldList(-1, false, gid);
	}

	public void setLuckUserRecordVisibility(int visibility) {
		luckUserRecord.setVisibility(visibility);
	}

	public void setMyLuckNumVisibility(int visibility) {
		myLuckNumLayout.setVisibility(visibility);
	}

	/**
	 * 显示我的夺宝号码：200 时收起只显示前12个，展开显示全部；否则显示获取失败
	 */
	public void showLuckNumbers(int status) {
		if (status == 200) {
			// E.g. 30 numbers show 12 collapsed and 30 expanded; with 5 numbers both states show
			// 5.
			int count = expanded ? luckNumbers.size() : Math.min(12, luckNumbers.size());
			StringBuilder numBuffer = new StringBuilder();
			for (int i = 0; i < count; i++) {
				// Each number is followed by two spaces; trim removes the trailing pair.
				numBuffer.append(luckNumbers.get(i).getNumber()).append("  ");
			}
			myLuckNumText.setText(numBuffer.toString().trim());
			((TextView) luckNumSpread).setText(OneBabyApplication.appResources.getString(expanded ? R.string.luck_num_collapse : R.string.luck_num_spread));
		} else {
			// Any status other than 200 replaces the numbers with the failure text and leaves the
			// toggle label unchanged.
			myLuckNumText.setText(OneBabyApplication.appResources.getString(R.string.santch_getsantch_num_fail));
		}
	}

	/**
	 * 本期获奖者，取到后由 SnatchRuleWinnerCallback 再加载我的夺宝号码
	 */
	public void loadSnatchDetail(int expire) {
		// With no network a toast is shown and nothing is requested, so neither the winner nor the
		// user's numbers get loaded.
		if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", gid);
		String buildUrl = CommonUtils.buildUrl(params, ApiUrls.GOODS_ISSUE_DETAIL_URL);
		// The reply is parsed as a GoodsOrderResponse of TYPE_SNAPSHOT and handed to
		// SnatchRuleWinnerCallback.
		viewFinder.ajax(buildUrl, GoodsOrderResponse.class, expire, new SnatchRuleWinnerCallback(this), new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT));
	}

	public void loadMyLuckNumbers(int expire) {
		// Logged-out users get the numbers section hidden and no request; this check runs before
		// the network check, so they never see the no-network toast.
		if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
			setMyLuckNumVisibility(View.GONE);
			return;
		}
		if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gsid", gid);
		// User id and token go with gsid, so the numbers returned are this user's for this issue.
		params.put("uid", OneBabyApplication.userProfile.getIdText());
		params.put("token", OneBabyApplication.userProfile.getToken());
		String buildUrl = CommonUtils.buildUrl(params, ApiUrls.MY_NUMBERS_URL);
		viewFinder.ajax(buildUrl, VoteNumberListResponse.class, expire, new SnatchRuleNumCallback(this), new VoteNumberListResponse());
	}

	/**
	 * 往期列表，gsid 为该商品任一期的id
	 */
	public void loadOldList(int expire, boolean refresh, String gsid) {
		if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gsid", gsid);
		// pageNo is read at call time, so a caller fetching another page must change it before
		// calling.
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagesize", String.valueOf(10));
		String buildUrl = CommonUtils.buildUrl(params, ApiUrls.GOODS_ISSUE_OLD_LIST_URL);
		// refresh is only passed through to SnatchRuleListCallback.
		viewFinder.ajax(buildUrl, GoodsSnapshotResponse.class, expire, new SnatchRuleListCallback(this, refresh), new GoodsSnapshotResponse());
	}
}
