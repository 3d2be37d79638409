/*
 * Shows one lottery issue of a goods item: its picture, description, issue number, the first page
 * of vote records and, depending on status, progress, a countdown or the winner. The issue comes
 * either from the intent's serialized extra or, when that is missing, from a request by the arg_id
 * extra whose callback stores it and then loads the vote list. While waiting for a draw,
 * CountdownHandler calls onFinish when time is up, which queries the result, and a pending result
 * is retried through CommodityDetailRetryTask. The click listeners set here carry the current
 * issue and showFragmentSign on to the next screens.
 */
package com.solralix.onebaby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.CountdownHandler;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.LuckyRecord;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.net.response.VoteListResponse;
import com.solralix.view.CountdownView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情：商品与当前期、参与记录、倒计时与揭晓结果
 */
public class CommodityDetailActivity extends BaseActivity implements
		CountdownHandler.OnFinishListener {

	/**
	 * Current issue; every method reading issue needs it set first, and displayAwardInfo replaces
	 * it with the drawn one.
	 */
	LotteryIssue issue;
	ArrayList<LuckyRecord> voteList = new ArrayList<LuckyRecord>();
	/**
	 * Taken from the intent (0 if absent) and handed on unchanged to each screen opened from here.
	 */
	int showFragmentSign;

	// com.solralix.view.CountdownView.stop 从另一个包读取这两个成员
	public Handler handler = new Handler();
	public List<Runnable> pendingTasks = new ArrayList<Runnable>();

	private ViewFinder viewFinder;
	private CountdownView countdownView;
	private CountdownHandler countdownHandler = new CountdownHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commodity_detail);
		viewFinder = new ViewFinder(this);
		countdownView = (CountdownView) viewFinder.id(R.id.commodity_detail_countdown).getView();
		Intent intent = getIntent();
		showFragmentSign = intent.getIntExtra("show_fragment_sign", 0);
		// With no serialized issue, the arg_name and arg_id extras are read below instead.
		issue = (LotteryIssue) intent.getSerializableExtra("snatch");
		if (issue != null) {
			loadVoteList();
		} else {
			// 海报进入：arg_id 为期号id，先取该期信息
			viewFinder.id(R.id.title).text(intent.getStringExtra("arg_name"));
			loadIssue(intent.getStringExtra("arg_id"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scheduled countdown, then lets the countdown view stop using this activity's
		// handler and pendingTasks.
		countdownHandler.stop();
		countdownView.stop(this);
	}

	void loadIssue(String issueId) {
		// Without a network only a toast is shown and nothing is retried, so no issue gets loaded.
		if (NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", issueId);
			String buildUrl = CommonUtils.buildUrl(params, "http://api.snatchshop.example/goodsissue/get");
			viewFinder.ajax(buildUrl, GoodsOrderResponse.class, new CommodityDetailInfoCallback(this), new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT));
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	void loadVoteList() {
		if (NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
			HashMap<String, String> params = new HashMap<String, String>();
			// Needs issue set; it is either the intent extra or the snapshot stored by
			// CommodityDetailInfoCallback.
			params.put("gsid", issue.getIssueId());
			// Only the first page of 10 records is requested.
			params.put("pagesize", String.valueOf(10));
			params.put("pageno", String.valueOf(1));
			String buildUrl = CommonUtils.buildUrl(params, "http://api.snatchshop.example/goodsissue/votelist.json");
			viewFinder.ajax(buildUrl, VoteListResponse.class, new CommodityDetailCallback(this), new VoteListResponse());
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查询开奖结果，未开奖时由 CommodityDetailLoadCallback 10秒后重试
	 */
	void loadDrawResult(CountdownView view, String issueId) {
		// No network check here, unlike loadIssue and loadVoteList; the view and issueId go into
		// the callback, which shows the result or retries.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", issueId);
		String buildUrl = CommonUtils.buildUrl(params, "http://api.snatchshop.example/goodsissue/get");
		viewFinder.ajax(buildUrl, GoodsOrderResponse.class, new CommodityDetailLoadCallback(this, view, issueId), new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT));
	}

	@Override
	public void onFinish(String issueId, CountdownView view) {
		// 倒计时结束，开始查询开奖结果
		loadDrawResult(view, issueId);
	}

	/**
	 * 参与记录
	 */
	void displayVoteInfo(ArrayList<LuckyRecord> votes) {
		LinearLayout voteLayout = (LinearLayout) viewFinder.id(R.id.commodity_detail_votes).getView();
		// Cleared first, so calling this again replaces the records instead of appending to them.
		voteLayout.removeAllViews();
		for (LuckyRecord record : votes) {
			TextView voteText = new TextView(this);
			voteText.setText(displayName(record.getWinner()) + " " + OneBabyApplication.appResources.getString(R.string.alerady_join) + record.getVoteNum() + OneBabyApplication.appResources.getString(R.string.join_people));
			voteLayout.addView(voteText);
		}
	}

	/**
	 * 商品与当前期
	 */
	void updateViews() {
		String imageUrl = CommonUtils.buildWidthPictureUrl(issue.getGoods().getIcon(), OneBabyApplication.screenWidth, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(imageUrl).placeholder(R.drawable.default_head_icon).into(viewFinder.id(R.id.commodity_detail_icon).getImageView());
		viewFinder.id(R.id.commodity_detail_desc).text(issue.getGoods().getDescrp());
		viewFinder.id(R.id.commodity_detail_issue).text(String.format(OneBabyApplication.appResources.getString(R.string.issue_desc), issue.getIssueNumber()));
		// The snatch listener gets the issue as it is now; the lucker, number, rule and share
		// listeners read activity.issue when clicked, so they see a later replacement.
		viewFinder.id(R.id.commodity_detail_snatch).clicked(new CommodityDetailSnatchClickListener(this, issue));
		viewFinder.id(R.id.commodity_detail_all_join).clicked(new CommodityDetailSnatchDetailClickListener(this));
		viewFinder.id(R.id.commodity_detail_rule).clicked(new CommodityDetailRuleClickListener(this));
		viewFinder.id(R.id.commodity_detail_luckers).clicked(new CommodityDetailLuckerClickListener(this));
		viewFinder.id(R.id.commodity_detail_my_numbers).clicked(new CommodityDetailNumClickListener(this));
		viewFinder.id(R.id.commodity_detail_share).clicked(new CommodityDetailShareClickListener(this));
		if (issue.getStatus() == LotteryIssue.STATUS_DRAWN) {
			displayAwardInfo(countdownView, issue);
		} else if (issue.getStatus() == LotteryIssue.STATUS_ONGOING) {
			// Integer thousandths of the ticket count, multiplied before dividing to keep
			// precision: 37 joined of 200 gives 37000 / 200 = 185.
			viewFinder.id(R.id.commodity_detail_progress).getProgressBar().setProgress(issue.getJoinedCount() * 1000 / issue.getTicketCount());
			viewFinder.id(R.id.commodity_detail_count).text(String.format(OneBabyApplication.appResources.getString(R.string.total_required), issue.getTicketCount()) + "  " + String.format(OneBabyApplication.appResources.getString(R.string.has_been_involved), issue.getJoinedCount()));
		} else {
			// 等待开奖：倒计时结束（或已无倒计时）后轮询开奖结果
			countdownView.setVisibility(View.VISIBLE);
			// getCountdown is used as an absolute time in milliseconds; a moment already past
			// gives delay 0, so the countdown ends at once. A deadline 5000 ms ahead schedules
			// 5000.
			countdownHandler.schedule(countdownView, issue.getIssueId(), Math.max(0, issue.getCountdown() - System.currentTimeMillis()), this);
		}
	}

	/**
	 * 已开奖：显示获奖者
	 */
	void displayAwardInfo(CountdownView view, LotteryIssue drawn) {
		// Stored so the listeners that read activity.issue at click time pass the drawn issue on.
		issue = drawn;
		view.setVisibility(View.GONE);
		LuckyRecord lucky = drawn.getLuckyRecord();
		viewFinder.id(R.id.commodity_detail_award).visibility(View.VISIBLE);
		viewFinder.id(R.id.commodity_detail_winner).text(OneBabyApplication.appResources.getString(R.string.win_user) + displayName(lucky.getWinner()));
		// The phone number is shown only through maskPhoneNumber.
		viewFinder.id(R.id.commodity_detail_winner_tel).text(OneBabyApplication.appResources.getString(R.string.win_user_tel) + CommonUtils.maskPhoneNumber(lucky.getWinner().getMobile()));
		viewFinder.id(R.id.commodity_detail_winner_pool).text(OneBabyApplication.appResources.getString(R.string.win_pool) + lucky.getVoteNum() + OneBabyApplication.appResources.getString(R.string.join_snatch_unit));
		viewFinder.id(R.id.commodity_detail_luck_num).text(OneBabyApplication.appResources.getString(R.string.win_snatch_luck_num) + lucky.getLuckyNumber());
		viewFinder.id(R.id.commodity_detail_luck_time).text(OneBabyApplication.appResources.getString(R.string.win_snatch_time) + CommonUtils.formatDateTimeWithSeconds(drawn.getRealKickTime()));
	}

	/**
	 * Uses the nickname when it is non-null and non-empty, otherwise the masked mobile number.
	 */
	private String displayName(UserInfo user) {
		if (user.getNick() != null && user.getNick().length() > 0) {
			return user.getNick();
		}
		return CommonUtils.maskPhoneNumber(user.getMobile());
	}

	/**
	 * 10秒后再次查询开奖结果
	 */
	class CommodityDetailRetryTask implements Runnable {
		/**
		 * Holds the same view and issueId that loadDrawResult received, so the retry queries the
		 * same issue.
		 */
		final CountdownView view;
		final String issueId;

		CommodityDetailRetryTask(CountdownView view, String issueId) {
			this.view = view;
			this.issueId = issueId;
		}

		@Override
		public void run() {
			loadDrawResult(view, issueId);
		}
	}
}
