/*
 * Shows one issue of a lottery-style purchase: the prize, its progress or countdown, the winner
 * once drawn, the current user's ticket numbers and a paged list of participants. onCreate reads a
 * request type from the Intent and takes one of three paths: show an issue passed in whole, fetch
 * an issue by id, or show only the participant list. buildHeaderView inflates a list header chosen
 * by the issue status and stores its child views in fields, and refreshDetail then fills those
 * fields, so the two must run in that order for the same status. Network loads go through
 * viewFinder.ajax, and their results come back to helper callback objects that are built with this
 * activity. Those objects share snatchInfo, commodityInfo, the participant and ticket lists, the
 * paging flags and canContinue with the activity.
 */
package com.solralix.onebaby;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solralix.onebaby.adapter.SnatchUserAdapter;
import com.solralix.onebaby.base.BaseActivity;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.db.SnatchOrderDao;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.entity.CountDownTimer;
import com.solralix.onebaby.entity.Goods;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.LuckyRecord;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.entity.VoteTicket;
import com.solralix.onebaby.net.BaseObjectRequest;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.net.response.VoteListResponse;
import com.solralix.onebaby.net.response.VoteNumberListResponse;
import com.solralix.onebaby.order.WebFragment;
import com.solralix.view.LoadingFooterView;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Package-private fields stay reachable from the listener and callback classes in the same
 * package, which receive this activity in their constructors and work on its state.
 */
public class SnatchDetialActivity extends BaseActivity {

	/**
	 * Request type read from the Intent: the full LotteryIssue comes in the extras, so the header
	 * can be built at once.
	 */
	public static final int TYPE_SNATCH = 1;
	
	/**
	 * Request type where only an issue id comes in; the issue itself is fetched with
	 * loadSnatchInfo.
	 */
	public static final int TYPE_COMMODITY = 2;
	
	/**
	 * Request type that shows only the participant list, with no header and no action button.
	 */
	public static final int TYPE_ALL_JOIN = 3;

	/**
	 * Intent extra that holds one of the TYPE_ constants; if it is missing, requestType stays 0
	 * and no issue load starts.
	 */
	public static final String REQUEST_TYPE_KEY = "request_type"; //请求类型

	public static final String REQUEST_SNATCH_INFO_KEY = "request_snatch_info"; //一元购信息

	public static final String COMMODITY_REQUEST_ID_KEY = "commodity_request_id"; //商品信息

	public static final String SNATCH_ISSUE_KEY = "santch_issue"; //期号

	/**
	 * Created by buildHeaderView or initAllJoinList and added under the list, hidden until a page
	 * load shows it.
	 */
	LoadingFooterView footerView;

	/**
	 * Assigned only by the countdown and waiting-draw headers, so it is null while another header
	 * is shown.
	 */
	TextView countDownMiscText;

	private ImageView progressPromptImage; //进度提示
	private TextView surplusPoolText; //剩余奖池
	private TextView mySnatchNumText; //我的抽奖码
	/**
	 * Both start as fresh instances so that getters can be called before any data arrives; the
	 * TYPE_SNATCH and TYPE_ALL_JOIN paths replace snatchInfo with the Intent's copy.
	 */
	Goods commodityInfo = new Goods();
	LotteryIssue snatchInfo = new LotteryIssue();
	/**
	 * Handed to participantAdapter when the adapter is created in onCreate.
	 */
	ArrayList<LuckyRecord> participants = new ArrayList<LuckyRecord>();
	/**
	 * LuckNumAdapter keeps this same list reference, so numbers added here by the number-loading
	 * callback show up in the next dialog.
	 */
	ArrayList<VoteTicket> luckyNumbers = new ArrayList<VoteTicket>();
	/**
	 * Page number sent as pageno by loadVoteList; it is never advanced in this class, so whoever
	 * handles a page must move it on.
	 */
	int pageNo = 1;
	boolean hasMore = true;
	boolean loading; //下一页正在加载
	/**
	 * Decides whether the action button looks active and whether it offers the next issue or a
	 * sold-out text.
	 */
	boolean canContinue = true;

	/**
	 * Each listener is built with this activity and forwards its events back to the activity's
	 * methods and fields.
	 */
	private SnatchUserAdapter.OnUserClickListener adapterListener = new SnatchDetailItemCallback(this);

	private PtrHandler refreshHandler = new SnatchDetailRefreshHandler(this);

	private View.OnClickListener clickListener = new SnatchDetailClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new SnatchDetailScrollListener(this); 

	private com.query.ViewFinder viewFinder;
	PtrFrameLayout refreshLayout;
	ListView listView;
	TextView actionButton;
	SnatchUserAdapter participantAdapter;
	LuckNumAdapter luckNumAdapter;

	/**
	 * 0 when the Intent lacks the extra, which matches none of the TYPE_ constants.
	 */
	int requestType;

	//一元购期号id
	private String goodsIssueId;

	SnatchOrderDao snatchOrderDao;

	/**
	 * Extra passed through to the rule web page; a positive value other than
	 * HomeActivity.REQUEST_ONEBABY also shows the back button.
	 */
	int showFragmentSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_snatch_detial);
		snatchOrderDao = SnatchOrderDao.getInstance();
		viewFinder = new com.query.ViewFinder(this);
		refreshLayout = (PtrFrameLayout) viewFinder.id(R.id.snatch_join_ptrlayout).getView();
		refreshLayout.setPtrHandler(refreshHandler);
		listView = viewFinder.id(R.id.snatch_join_user_list).getListView();
		actionButton = viewFinder.id(R.id.start_new_snatch).getTextView();
		participantAdapter = new SnatchUserAdapter(this, participants);
		participantAdapter.setOnUserClickListener(adapterListener);
		luckNumAdapter = new LuckNumAdapter(luckyNumbers);
		Intent intent = getIntent();
		if (intent != null) {
			showFragmentSign = intent.getIntExtra("show_fragment_sign", 0);
			requestType = intent.getIntExtra(REQUEST_TYPE_KEY, 0);
			if (showFragmentSign > 0 && showFragmentSign != HomeActivity.REQUEST_ONEBABY) {
				viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new SnatchDetailHomeClickListener(this));
			}
			if (requestType == TYPE_SNATCH) {
				// The issue arrives whole, so the header for its status is built and filled before
				// any network result.
				snatchInfo = (LotteryIssue) intent.getSerializableExtra(REQUEST_SNATCH_INFO_KEY);
				commodityInfo = snatchInfo.getGoods();
				goodsIssueId = snatchInfo.getIssueId();
				String issue = snatchInfo.getIssueNumber();
				buildHeaderView();
				refreshDetail();
				if (issue != null) {
					// The issue number must be decimal digits, since it is parsed with
					// Integer.parseInt before formatting.
					viewFinder.id(R.id.title).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.news_periods)+CommonUtils.formatNumber(Integer.parseInt(issue))+OneBabyApplication.appResources.getString(R.string.snatch_periods));
				} else {
					viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.baby_title));
				}
			} else if(requestType == TYPE_COMMODITY) {
				// No header is built here; only the id is kept for the loadSnatchInfo call below.
				goodsIssueId  = intent.getStringExtra(COMMODITY_REQUEST_ID_KEY);
			} else if (requestType == TYPE_ALL_JOIN) {
				snatchInfo = (LotteryIssue) intent.getSerializableExtra(REQUEST_SNATCH_INFO_KEY);
				goodsIssueId = snatchInfo.getIssueId();
				initAllJoinList();
				viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.all_join_order));
			}
		} else {
			viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.baby_title));
		}
		// Only the two detail types load the issue and the button state; the all-join path already
		// began its list load in initAllJoinList.
		if (requestType == TYPE_SNATCH || requestType == TYPE_COMMODITY) {
			if (NetworkHelper.getInstance(OneBabyApplication.instance)
					.isNetworkAvailable()) {
				// An expire of -1 is passed straight to viewFinder.ajax, as in every load in this
				// class.
				loadSnatchInfo(-1, false);
				refreshActionButton(-1);
			} else {
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Fills the header for snatchInfo's current status from the view fields that buildHeaderView
	 * set up. Each status branch writes only to the views that its own header layout provides.
	 */
	public void refreshDetail() {
		//刷新界面数据
		if (requestType == TYPE_COMMODITY) {
			viewFinder.id(R.id.title).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.news_periods)+CommonUtils.formatNumber(Integer.parseInt(snatchInfo.getIssueNumber()))+OneBabyApplication.appResources.getString(R.string.snatch_periods));
		}
		setActionButtonEnabled(canContinue);
		// Drawn: show the winner's avatar, name or masked mobile number, tickets bought, winning
		// number and draw time.
		if (snatchInfo.getStatus() == LotteryIssue.STATUS_DRAWN) {
			//发布中
			UserInfo userInfo = snatchInfo.getLuckyRecord().getWinner();
			// The avatar is requested at one third of the screen width.
			String headUrl = CommonUtils.buildWidthPictureUrl(userInfo.getHead(), OneBabyApplication.screenWidth / 3, ".jpg");
			Picasso.with(OneBabyApplication.instance)
			.load(headUrl)
			.placeholder(R.drawable.default_head)
			.transform(OneBabyApplication.circleTransformation)
			.into(luckUserHead);
			if (userInfo.getNick() != null && userInfo.getNick().length() > 0) {
				luckUserNick.setText(OneBabyApplication.appResources.getString(R.string.snatch_luck_user)+userInfo.getNick());
			} else {
				luckUserNick.setText(OneBabyApplication.appResources.getString(R.string.snatch_luck_user)+CommonUtils.maskPhoneNumber(userInfo.getMobile()));
			}
			snatchTimeText.setText(OneBabyApplication.appResources.getString(R.string.join_pool)+snatchInfo.getLuckyRecord().getVoteNum()+OneBabyApplication.appResources.getString(R.string.join_snatch_unit));
			snatchPoolText.setText(OneBabyApplication.appResources.getString(R.string.snatch_luck_num)+snatchInfo.getLuckyRecord().getLuckyNumber());
			// The button text is set only while it is empty, so a text already written by
			// refreshActionButton is kept. With canContinue it offers the next issue, for example
			// issue "41" gives formatNumber(42).
			if (actionButton == null || actionButton.getText() == null || actionButton.getText().toString().length() <= 0) {
				if (canContinue) {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.new_periods)+CommonUtils.formatNumber(Integer.parseInt(snatchInfo.getIssueNumber())+1)+OneBabyApplication.appResources.getString(R.string.snatch_periods)+OneBabyApplication.appResources.getString(R.string.snatch_periods_proceed));
				} else {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
				}
			}
			luckUserTelText.setText(OneBabyApplication.appResources.getString(R.string.win_user_tel)+CommonUtils.maskPhoneNumber(snatchInfo.getLuckyRecord().getWinner().getMobile()));
			luckTimeText.setText(OneBabyApplication.appResources.getString(R.string.win_snatch_time)+CommonUtils.formatDateTimeWithSeconds(snatchInfo.getRealKickTime()));
			//本地的订单是否是中奖的
			//直接在服务器里拿去单子
			checkLuckyNumber();
		} else if (snatchInfo.getStatus() == LotteryIssue.STATUS_COUNTDOWN) {
			//即将开始倒计时
			viewFinder.id(R.id.action_view).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.santch_rule_detial)).textColor(OneBabyApplication.appResources.getColor(R.color.app_theme_write_bg)).clicked(clickListener);
			// A positive countdown starts the timer widget; otherwise the timer is hidden and the
			// waiting-for-draw text is shown.
			if (snatchInfo.getCountdown() > 0) {
				countDownTimer.setEndTime(snatchInfo.getCountdown());
				countDownTimer.start(new SnatchDetailCountDownListener(this));
			} else {
				countDownMiscText.setVisibility(View.VISIBLE);
				countDownTimer.setVisibility(View.GONE);
				countDownMiscText.setText(OneBabyApplication.appResources.getString(R.string.wait_sscai));
			}
			if (actionButton == null || actionButton.getText() == null || actionButton.getText().toString().length() <= 0) {
				if (canContinue) {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.new_periods)+CommonUtils.formatNumber(Integer.parseInt(snatchInfo.getIssueNumber())+1)+OneBabyApplication.appResources.getString(R.string.snatch_periods)+OneBabyApplication.appResources.getString(R.string.snatch_periods_proceed));
				} else {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
				}
			}
		} else if (snatchInfo.getStatus() == LotteryIssue.STATUS_WAITING_DRAW) {
			//等待开奖
			countDownMiscText.setText(OneBabyApplication.appResources.getString(R.string.wait_sscai));
			if (actionButton == null || actionButton.getText() == null || actionButton.getText().toString().length() <= 0) {
				if (canContinue) {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.new_periods)+CommonUtils.formatNumber(Integer.parseInt(snatchInfo.getIssueNumber())+1)+OneBabyApplication.appResources.getString(R.string.snatch_periods)+OneBabyApplication.appResources.getString(R.string.snatch_periods_proceed));
				} else {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
				}
			}
		} else if (snatchInfo.getStatus() == LotteryIssue.STATUS_ONGOING) {
			//进行中
			BigDecimal decimal = new BigDecimal((float)snatchInfo.getJoinedCount()/(float)snatchInfo.getTicketCount());
			decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
			progressBar.setProgress((int) (100*Float.parseFloat(decimal.toString())));
			String totalPool = OneBabyApplication.appResources.getString(R.string.all_need_to)+snatchInfo.getTicketCount();
			SpannableString style = new SpannableString(totalPool);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.app_theme_red));
			//改变文字颜色的类
			style.setSpan(new ForegroundColorSpan(OneBabyApplication.appResources.getColor(R.color.text_color_orange)), 3, (String.valueOf(snatchInfo.getTicketCount()).length()+3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			totalPoolText.setText(style);

			String currentPerson = OneBabyApplication.appResources.getString(R.string.alerady_join)+snatchInfo.getJoinedCount()+OneBabyApplication.appResources.getString(R.string.join_people);
			SpannableString stylePerson = new SpannableString(currentPerson);
			// The same index rule, with the red span, applied to the joined count after its own
			// three-character prefix.
			stylePerson.setSpan(foregroundColorSpan, 3, (String.valueOf(snatchInfo.getJoinedCount()).length()+3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentPersonText.setText(stylePerson);

			if (actionButton == null || actionButton.getText() == null || actionButton.getText().toString().length() <= 0) {
				if (canContinue) {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.add_to_snatch));
				} else {
					actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
				}
			}
			surplusPoolText.setText(OneBabyApplication.appResources.getString(R.string.snatch_stock)+snatchInfo.getStock()+OneBabyApplication.appResources.getString(R.string.stock_unid));
			// The moving marker is shown only for a progress strictly between 0 and 100. At 0 it
			// is neither shown nor hidden here.
			if (progressBar.getProgress() < 100 && progressBar.getProgress() > 0) {
				//如果进度小于一期满标的全额，开始展示图片动画
				progressPromptImage.setVisibility(View.VISIBLE);
				startProgressAnimation(Float.parseFloat(decimal.toString()));
			} else if (progressBar.getProgress() >= 100) {
				//如果已达到100%，那么隐藏掉这个动态图
				progressPromptImage.setVisibility(View.GONE);
			}
		}
		// The link text names the result rule for a drawn issue and the publishing rule otherwise.
		// Both use clickListener.
		if (snatchInfo.getStatus() == LotteryIssue.STATUS_DRAWN) {
			viewFinder.id(R.id.action_view).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.santch_rule_detial)).clicked(clickListener);
		} else {
			viewFinder.id(R.id.action_view).visibility(View.VISIBLE).text(OneBabyApplication.appResources.getString(R.string.snatch_publish_rule)).clicked(clickListener);
		}
		// Only users who bought into this issue see the my-numbers entry, and their numbers are
		// fetched now so that the dialog has them.
		if (snatchInfo.isVoted()) {
			//我的抽奖码显示事件监听
			mySnatchNumText.setVisibility(View.VISIBLE);
			loadMyNumbers(-1);
			mySnatchNumText.setOnClickListener(clickListener);
		} else {
			mySnatchNumText.setVisibility(View.GONE);
		}
		// The plain issue number is used here, unlike the formatted one in the title.
		periodsText.setText(OneBabyApplication.appResources.getString(R.string.news_periods)+snatchInfo.getIssueNumber()+OneBabyApplication.appResources.getString(R.string.snatch_periods));
		String imageUrl = CommonUtils.buildWidthPictureUrl(commodityInfo.getIcon(), OneBabyApplication.screenWidth/3, ".jpg");
		Picasso.with(OneBabyApplication.instance).load(imageUrl).placeholder(R.drawable.default_head_icon).into(thumbImage);
		descText.setText(commodityInfo.getDescrp());
		// The click listener is attached whatever the enabled look, because setActionButtonEnabled
		// changes only background and alpha.
		actionButton.setOnClickListener(clickListener);
	}

	/**
	 * Child views of the current header, replaced on every buildHeaderView call; each stays
	 * pointing at the last header that had it.
	 */
	private ImageView luckUserHead;
	private TextView luckUserNick;
	private TextView snatchTimeText;
	private TextView snatchPoolText;
	private TextView luckUserTelText;
	private TextView luckTimeText;
	private View headerView;
	private TextView totalPoolText;
	private TextView currentPersonText;
	CountDownTimer countDownTimer;
	private ImageView thumbImage;
	private TextView descText;
	private TextView periodsText;
	private ProgressBar progressBar;
	private RelativeLayout rootView;
	/**
	 * Inflates the header layout for snatchInfo's status and caches its child views. An earlier
	 * header is removed first, so repeated calls don't stack headers. The status must be one of
	 * the four handled here, since headerView is read right after the branches.
	 */
	public void buildHeaderView() {
		if (headerView != null) {
			listView.removeHeaderView(headerView);
			headerView = null;
		}
		if (snatchInfo.getStatus() == LotteryIssue.STATUS_DRAWN) {
			headerView = LayoutInflater.from(this).inflate(R.layout.snatch_detail_publish, null);
			com.query.ViewFinder publishFinder = new com.query.ViewFinder(headerView);
			luckUserHead = publishFinder.id(R.id.luck_user_head).getImageView();
			luckUserNick = publishFinder.id(R.id.luck_user_nick).getTextView();
			snatchTimeText = publishFinder.id(R.id.snatch_time).getTextView();
			snatchPoolText = publishFinder.id(R.id.snatch_pool).getTextView();
			mySnatchNumText = publishFinder.id(R.id.my_snatch_num).getTextView();
			luckUserTelText = publishFinder.id(R.id.luck_user_tel).getTextView();
			luckTimeText = publishFinder.id(R.id.snatch_luck_time).getTextView();
			// The avatar is loaded at build time as well, and refreshDetail loads it again when it
			// fills the header.
			String headUrl = CommonUtils.buildWidthPictureUrl(snatchInfo.getLuckyRecord().getWinner().getHead(), OneBabyApplication.screenWidth / 3, ".jpg");
			Picasso.with(OneBabyApplication.instance)
			.load(headUrl)
			.placeholder(R.drawable.default_head)
			.transform(OneBabyApplication.circleTransformation)
			.into(luckUserHead);
		} else if (snatchInfo.getStatus() == LotteryIssue.STATUS_COUNTDOWN) {
			headerView = LayoutInflater.from(this).inflate(R.layout.snatch_detial_count_down, null);
			com.query.ViewFinder countDownFinder = new com.query.ViewFinder(headerView);
			countDownFinder.id(R.id.commodity_detial_head_line).visibility(View.INVISIBLE);
			//倒计时
			if (countDownTimer != null) {
				countDownTimer.stop();
				countDownTimer = null;
			}
			countDownTimer = (CountDownTimer) countDownFinder.id(R.id.snatch_count_down).getView();
			countDownMiscText = countDownFinder.id(R.id.snatch_count_down_misk).getTextView();
			mySnatchNumText = countDownFinder.id(R.id.my_snatch_num).getTextView();
		} else if (snatchInfo.getStatus() == LotteryIssue.STATUS_WAITING_DRAW) {
			headerView = LayoutInflater.from(this).inflate(R.layout.snatch_detial_count_down, null);
			com.query.ViewFinder miscFinder = new com.query.ViewFinder(headerView);
			countDownMiscText = miscFinder.id(R.id.snatch_count_down_misk).getTextView();
			// The waiting-draw state reuses the countdown layout but hides the timer and shows
			// only the text.
			countDownTimer = (CountDownTimer) miscFinder.id(R.id.snatch_count_down).getView();
			mySnatchNumText = miscFinder.id(R.id.my_snatch_num).getTextView();
			countDownMiscText.setVisibility(View.VISIBLE);
			countDownTimer.setVisibility(View.GONE);
		} else if (snatchInfo.getStatus() == LotteryIssue.STATUS_ONGOING) {
			headerView = LayoutInflater.from(this).inflate(R.layout.snatch_detial_progress, null);
			com.query.ViewFinder progressFinder = new com.query.ViewFinder(headerView);
			progressBar = progressFinder.id(R.id.snatch_progressbar).getProgressBar();
			totalPoolText = progressFinder.id(R.id.snatch_total_pool).getTextView();
			currentPersonText = progressFinder.id(R.id.snatch_current_person).getTextView();
			progressPromptImage = progressFinder.id(R.id.snatch_progressbar_promit).getImageView();
			surplusPoolText = progressFinder.id(R.id.snatch_surplus_pool).getTextView();
			mySnatchNumText = progressFinder.id(R.id.my_snatch_num).getTextView();
		}
		// These ids are shared by all four header layouts.
		thumbImage = (ImageView) headerView.findViewById(R.id.commodity_thumb);
		descText = (TextView) headerView.findViewById(R.id.commodity_desc);
		periodsText = (TextView) headerView.findViewById(R.id.snatch_periods);
		footerView = new LoadingFooterView(OneBabyApplication.instance);
		// The header and footer are added before setAdapter, the order that ListView needs on
		// older Android versions.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(participantAdapter);
		rootView = (RelativeLayout)headerView.findViewById(R.id.commodity_rootview);
		rootView.setOnClickListener(clickListener);
	}

	/**
	 * Sets up the participant list with a footer and no header, hides the bottom button bar, and
	 * loads the first page.
	 */
	public void initAllJoinList() {
		//全部参与列表
		viewFinder.id(R.id.start_new_snatch_line).visibility(View.GONE);
		footerView = new LoadingFooterView(OneBabyApplication.instance);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		listView.setOnScrollListener(scrollListener);
		listView.setAdapter(participantAdapter);
		actionButton.setVisibility(View.GONE);
		loadVoteList(-1, false);
	}

	/**
	 * A logged-in user gets the authenticated endpoint with uid, token and gsid; anyone else gets
	 * the public one keyed by id. clearExisting is passed on to SnatchDetailInfoCallback, and the
	 * response is parsed as an issue snapshot.
	 */
	public void loadSnatchInfo(int expire, boolean clearExisting) {
		if (NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable()) {
			HashMap<String, String> params = new HashMap<String, String>();
			String url = "";
			if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN) {
				url = "https://api.snatchshop.example/v/goodsissue/ismylucky.json";
				params.put("uid", OneBabyApplication.userProfile.getIdText());
				params.put("token", OneBabyApplication.userProfile.getToken());
				params.put("gsid", goodsIssueId);
			} else {
				url = "http://api.snatchshop.example/goodsissue/get";
				params.put("id", goodsIssueId);
			}
			String buildUrl = CommonUtils.buildUrl(params, url);
			viewFinder.ajax(buildUrl, GoodsOrderResponse.class, expire, new SnatchDetailInfoCallback(this, clearExisting), new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT));
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the issue for a winner's order and returns silently for a logged-out user. A
	 * ticketStatus of 0 uses the authenticated endpoint, and any other value uses the public one.
	 * ticketStatus is also passed to SnatchDetailPopCallback.
	 */
	public void loadLuckyNumbers(int expire, int ticketStatus) {
		if (NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable()) {
			if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			String url = "";
			if (ticketStatus == 0) {
				url = "https://api.snatchshop.example/v/goodsissue/ismylucky.json";
				params.put("uid", OneBabyApplication.userProfile.getIdText());
				params.put("token", OneBabyApplication.userProfile.getToken());
				params.put("gsid", goodsIssueId);
			} else {
				url = "http://api.snatchshop.example/goodsissue/get";
				params.put("id", goodsIssueId);
			}
			String buildUrl = CommonUtils.buildUrl(params, url);
			viewFinder.ajax(buildUrl, GoodsOrderResponse.class, expire, new SnatchDetailPopCallback(this, ticketStatus), new GoodsOrderResponse(GoodsOrderResponse.TYPE_ORDER));
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the header's countdown so that it doesn't keep running after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Requests one page of ten participants at the current pageNo; clearExisting tells
	 * SnatchDetailListCallback whether to drop rows already loaded.
	 */
	public void loadVoteList(int expire, boolean clearExisting) {
		if (NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gsid", goodsIssueId);
			params.put("pagesize", String.valueOf(10));
			params.put("pageno", String.valueOf(pageNo));
			String buildUrl = CommonUtils.buildUrl(params, "http://api.snatchshop.example/goodsissue/votelist.json");
			viewFinder.ajax(buildUrl, VoteListResponse.class, expire, new SnatchDetailListCallback(this, clearExisting), new VoteListResponse());
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param progress 当前进度 
	 * 开始图片动画
	 */
	public void startProgressAnimation(float progress) {
		// W is the screen width minus dipToPx(26). The marker moves W times progress, minus
		// dipToPx(20), minus its current x. The two dipToPx(13) terms cancel out.
		float width = OneBabyApplication.screenWidth-CommonUtils.dipToPx(OneBabyApplication.instance, 26);
		float toXDelta = width*progress+CommonUtils.dipToPx(OneBabyApplication.instance, 13)-CommonUtils.dipToPx(OneBabyApplication.instance, 13)-CommonUtils.dipToPx(OneBabyApplication.instance, 20)-progressPromptImage.getX();
		//从哪到哪，图片运动路径
		TranslateAnimation animation = new TranslateAnimation(0f, toXDelta, 0f, 0f);
		//图片动画播放时间
		animation.setDuration(1700);
		//不重复播放
		animation.setRepeatCount(0);
		//继续播放方式，这里是反方向循环播放
		animation.setRepeatMode(Animation.REVERSE);
		//不恢复原状态
		animation.setFillAfter(true);
		//开始动画播放
		progressPromptImage.startAnimation(animation);
		animation.setAnimationListener(new SnatchDetailAnimationListener(this));
	}


	/**
	 * 显示当前用户的抽奖码
	 */
	public void showLuckNumDialog() {
		View luckNumView = LayoutInflater.from(this).inflate(R.layout.user_luck_num, null);
		com.query.ViewFinder luckNumFinder = new com.query.ViewFinder(luckNumView);
		luckNumFinder.id(R.id.luck_user_title).text(OneBabyApplication.appResources.getString(R.string.snatch_my_snatch_num));
		ListView luckNumList = luckNumFinder.id(R.id.user_luck_num).getListView();
		luckNumList.getLayoutParams().height = OneBabyApplication.screenHeight/4;
		luckNumList.setAdapter(luckNumAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(luckNumView);
		builder.setPositiveButton(OneBabyApplication.appResources.getString(R.string.ok), new SnatchDetailDialogClickListener(this));
		builder.create().show();
	}

	/**
	 * For an ongoing issue the button follows canContinue without a request. For other states,
	 * offline shows a fallback text and online asks the server. The server result goes to
	 * SnatchDetailStatusCallback, with SnatchDetailJsonCallback as the response parser.
	 */
	public void refreshActionButton(int expire) {
		if (snatchInfo.getStatus() == LotteryIssue.STATUS_ONGOING) {
			setActionButtonEnabled(canContinue);
			if (canContinue) {
				actionButton.setText(OneBabyApplication.appResources.getString(R.string.add_to_snatch));
			} else {
				actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
			}
		} else {
			if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
				Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				setActionButtonEnabled(canContinue);

				// Without an issue number a generic text is used, which keeps Integer.parseInt
				// away from null or empty input.
				if (snatchInfo == null || snatchInfo.getIssueNumber() == null || snatchInfo.getIssueNumber().length() <= 0) {
					if (canContinue) {
						actionButton.setText(OneBabyApplication.appResources.getString(R.string.add_to_snatch));
					} else {
						actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
					}
				} else {
					if (canContinue) {
						actionButton.setText(OneBabyApplication.appResources.getString(R.string.new_periods)+CommonUtils.formatNumber(Integer.parseInt(snatchInfo.getIssueNumber())+1)+OneBabyApplication.appResources.getString(R.string.snatch_periods)+OneBabyApplication.appResources.getString(R.string.snatch_periods_proceed));
					} else {
						actionButton.setText(OneBabyApplication.appResources.getString(R.string.commodity_steal));
					}
				}
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gsid", goodsIssueId);
			String buildUrl = CommonUtils.buildUrl(params, "http://api.snatchshop.example/goodsissue/text");
			SnatchDetailJsonCallback jsonCallback = new SnatchDetailJsonCallback(this);
			viewFinder.ajax(buildUrl, BaseObjectRequest.class, expire, new SnatchDetailStatusCallback(this), jsonCallback);
		}
	}

	/**
	 * Changes only the look of the button, so clicks still reach clickListener when it appears
	 * disabled.
	 */
	public void setActionButtonEnabled(boolean isEnabled) {
		if (isEnabled) {
			actionButton.setBackgroundResource(R.drawable.pay_continue_snatch);
			actionButton.setAlpha(1.0f);
		} else {
			actionButton.setBackgroundResource(R.drawable.pay_continue_snatch_gray);
			actionButton.setAlpha(0.25f);
		}
	}

	/**
	 * Opens UserActivity showing the web fragment for the rule page of the given issue. The title
	 * depends on whether the issue is drawn, and the sign is passed on only when it is positive.
	 */
	public void openRuleWeb(String gsid) {
		Intent intent = new Intent(this, UserActivity.class);
		Bundle bundle = new Bundle();
		String url = "http://www.snatchshop.example/goodsissue/rule.html?gsid="+gsid;
		bundle.putString(WebFragment.URL_KEY, url);
		if (showFragmentSign > 0) {
			bundle.putInt("show_fragment_sign", showFragmentSign);
		}
		if (snatchInfo.getStatus() == LotteryIssue.STATUS_DRAWN) {
			bundle.putString(WebFragment.TITLE_KEY, OneBabyApplication.appResources.getString(R.string.santch_rule_detial));
		} else {
			bundle.putString(WebFragment.TITLE_KEY, OneBabyApplication.appResources.getString(R.string.snatch_publish_rule));
		}
		intent.putExtra("fragment_name", "web_fragment");
		intent.putExtra("bundle", bundle);

		startActivity(intent);
	}

	/**
	 * Fetches the user's ticket numbers for this issue with uid and token; SnatchNumCallback
	 * handles the result.
	 */
	public void loadMyNumbers(int expire) {
		if (NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gsid", snatchInfo.getIssueId());
			params.put("uid", OneBabyApplication.userProfile.getIdText());
			params.put("token", OneBabyApplication.userProfile.getToken());
			String buildUrl = CommonUtils.buildUrl(params, "https://api.snatchshop.example/v/goodsissue/mynumbers");
			viewFinder.ajax(buildUrl, VoteNumberListResponse.class, expire, new SnatchNumCallback(this), new VoteNumberListResponse());
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Acts only when the logged-in user is the winner. A local order of normal type asks for order
	 * details, with ensure NO mapped to ticketStatus 0 and YES to 1. Other types and other ensure
	 * values do nothing, and with no local record the user's winning list is fetched.
	 */
	public void checkLuckyNumber() {
		if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN && snatchInfo.getLuckyRecord().getWinner().getIdText().equals(OneBabyApplication.userProfile.getIdText())) {
			SnatchOrderTable recordTable = snatchOrderDao.queryOrder(OneBabyApplication.userProfile.getIdText(), snatchInfo.getIssueId());
			if (recordTable != null) {
				if (recordTable.getCommodityType() == SnatchOrderTable.TYPE_NORMAL) {
					if (recordTable.getEnsure() == SnatchOrderTable.ENSURE_NO) {
						loadLuckyNumbers(-1, 0);
					} else if (recordTable.getEnsure() == SnatchOrderTable.ENSURE_YES) {
						loadLuckyNumbers(-1, 1);
					}
				}
			} else {
				loadLuckyList(-1);
			}
		}
	}

	/**
	 * Fetches the logged-in user's winning list and returns silently for a logged-out user. The
	 * response is parsed as a snapshot list.
	 */
	public void loadLuckyList(int expire) {
		if (NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable()) {
			if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", OneBabyApplication.userProfile.getIdText());
			params.put("token", OneBabyApplication.userProfile.getToken());
			String buildUrl = CommonUtils.buildUrl(params, "https://api.snatchshop.example/v/goodsissue/luckylist");
			viewFinder.ajax(buildUrl, GoodsOrderResponse.class, expire, new SnatchListCallback(this), new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT_LIST));
		} else {
			Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lays the user's ticket numbers out four to a row.
	 */
	class LuckNumAdapter extends BaseAdapter {

		private ArrayList<VoteTicket> items = new ArrayList<VoteTicket>();

		public LuckNumAdapter(ArrayList<VoteTicket> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// Rows are the ticket count divided by four, rounded up. For example, 10 numbers give
			// 3 rows and 8 give 2.
			return items.size()%4 == 0 ? (items.size()/4) : (items.size()/4+1);
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index, because a row has no single backing item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OneBabyApplication.instance).inflate(R.layout.user_luck_num_item, null);
				holder.luckNumText = (TextView) convertView.findViewById(R.id.user_luck_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StringBuffer numBuffer = new StringBuffer();
			// Row p holds items 4p to 4p+3, joined with two spaces. Only the last row can be
			// short, so only it checks bounds. For example, with 10 numbers row 2 shows items 8
			// and 9.
			numBuffer.append(items.get(position*4).getNumber()+"  ");
			if (position == getCount()-1) {
				if (position*4+1 < items.size()) {
					numBuffer.append(items.get(position*4+1).getNumber()+"  ");
				}
				if (position*4+2 < items.size()) {
					numBuffer.append(items.get(position*4+2).getNumber()+"  ");
				}
				if (position*4+3 < items.size()) {
					numBuffer.append(items.get(position*4+3).getNumber());
				}
			} else {
				numBuffer.append(items.get(position*4+1).getNumber()+"  ").append(items.get(position*4+2).getNumber()+"  ").append(items.get(position*4+3).getNumber());
			}
			String num = numBuffer.toString();
			SpannableString numStyle = new SpannableString(num);
			//判断当前用户是否为中奖用户
			boolean isLuckyUser = snatchInfo.getLuckyRecord().getWinner().getIdText().equals(OneBabyApplication.userProfile.getIdText());
			if (isLuckyUser) {
				//高亮显示中奖号码
				String currentNum = snatchInfo.getLuckyRecord().getLuckyNumber();
				int luckyIndex = num.indexOf(currentNum);
				if (luckyIndex != -1) {
					numStyle.setSpan(new ForegroundColorSpan(Color.RED), luckyIndex, (luckyIndex+currentNum.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					holder.luckNumText.setText("");
				}
			} else {
				holder.luckNumText.setText("");
			}


			// The row always ends by showing numStyle, with or without the highlight.
			holder.luckNumText.setText(numStyle);
			return convertView;
		}

		/**
		 * Caches the row's text view on the recycled convertView through setTag.
		 */
		class ViewHolder {
			TextView luckNumText;
		}

	}
}
