/*
 * Lists past issues of one goods item in pages of 10 inside a pull-to-refresh frame. onCreate
 * reads the goods id and showFragmentSign from the intent, wires the refresh handler, the scroll
 * listener and a hidden loading footer, and requests the first page. loadLuckers guards against
 * overlapping requests through loading and hands each page to SnatchLuckerListCallback along with
 * the refresh flag.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.adapter.RuleSnatchAdapter;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.ApiUrls;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.GoodsSnapshotResponse;
import com.solralix.view.LoadingFooterView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 往期获奖者列表
 */
public class SnatchLuckerListActivity extends BaseActivity {

	PtrFrameLayout ptrFrame;
	boolean loading;
	/**
	 * One-based page number sent with every request.
	 */
	int pageNo = 1;
	ArrayList<LotteryIssue> luckers = new ArrayList<LotteryIssue>();
	BaseAdapter adapter;
	LoadingFooterView footerView;
	//商品id
	int commodityId;
	int showFragmentSign;
	private ViewFinder viewFinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_snatch_lucker_list);
		viewFinder = new ViewFinder(this);
		Intent intent = getIntent();
		LotteryIssue snatchInfo = (LotteryIssue) intent.getSerializableExtra("snatch");
		// The snatch extra is required and its goods id must be a decimal integer, else onCreate
		// throws.
		commodityId = Integer.parseInt(snatchInfo.getGoodsId());
		showFragmentSign = intent.getIntExtra("show_fragment_sign", 0);
		viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new SnatchLuckerBackClickListener(this));
		viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.snatch_lucker_list));
		ptrFrame = (PtrFrameLayout) viewFinder.id(R.id.lucker_ptrlayout).getView();
		ptrFrame.setPtrHandler(new SnatchLuckerRefreshHandler(this));
		ListView listView = viewFinder.id(R.id.lucker_list).getListView();
		footerView = new LoadingFooterView(OneBabyApplication.instance);
		// Added before setAdapter, which older ListView versions require, then hidden until
		// needed.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		// The adapter is given luckers and showFragmentSign before it is attached.
		RuleSnatchAdapter ruleAdapter = new RuleSnatchAdapter(this, luckers);
		ruleAdapter.setShowSign(showFragmentSign);
		adapter = ruleAdapter;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new SnatchLuckerListScrollListener(this));
		loadLuckers(-1, false, commodityId);
	}

	/**
	 * 加载往期获奖者，pageNo 由 SnatchLuckerListCallback 在取到数据后前移
	 */
	public void loadLuckers(int expire, boolean refresh, int commodityId) {
		// Without a network nothing is sent and loading is left as it was.
		if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			return;
		}
		//上一页未返回时不重复加载
		if (loading && !refresh) {
			return;
		}
		// Set before the request, so a second non-refresh call returns early until it is cleared;
		// a refresh passes even while a page is pending.
		loading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goodsId", String.valueOf(commodityId));
		// pageNo is read as is; this method never changes it.
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagesize", String.valueOf(10));
		String buildUrl = CommonUtils.buildUrl(params, ApiUrls.GOODS_ISSUE_OLD_LIST_URL);
		// expire is passed straight to ajax; the first load uses -1.
		viewFinder.ajax(buildUrl, GoodsSnapshotResponse.class, expire, new SnatchLuckerListCallback(this, refresh), new GoodsSnapshotResponse());
	}
}
