/*
 * Shows the home list: a banner pager in the list header and paged commodity rows under a
 * pull-to-refresh layout. onResume calls loadData, which requests banner posters and commodities
 * when there is a network. posterLoading and commodityLoading block a second request of the same
 * kind while one is outstanding. PosterLoadCallback fills posters, renders dots and starts
 * autoScrollRunnable, which onResume re-posts and onPause removes. ListTouchListener and
 * BackToTopListener share touchStartY, listView and backToTopView to show, hide and use the
 * back-to-top button.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.CommodityDetailActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.UserActivity;
import com.solralix.onebaby.adapter.BannerPagerAdapter;
import com.solralix.onebaby.adapter.CommodityRowAdapter;
import com.solralix.onebaby.base.AnalyticsUtil;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.entity.ConfigItem;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.net.response.PosterListResponse;
import com.solralix.onebaby.net.response.IssueListRequest;
import com.solralix.view.LoadingFooterView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link CommodityFragment#newInstance} factory method to create an instance of
 * this fragment.
 */
public class CommodityFragment extends Fragment implements
		BannerPagerAdapter.OnBannerClickListener {
	private ResultListener listener;
	private View rootView;
	private ViewFinder viewFinder;
	private View headerView;
	ViewPager posterPager;
	private LinearLayout dotsContainer;

	PtrFrameLayout refreshLayout;
	ListView listView;
	LoadingFooterView footerView;
	View backToTopView;

	BannerPagerAdapter posterAdapter;
	CommodityRowAdapter commodityAdapter;
	Animation slideInAnimation, slideOutAnimation;
	/**
	 * Shared with the adapters and callbacks, which read and change these lists in place.
	 */
	List<com.solralix.onebaby.entity.ConfigItem> posters = new ArrayList<ConfigItem>();
	List<com.solralix.onebaby.entity.LotteryIssue> commodities = new ArrayList<LotteryIssue>();
	private List<com.solralix.onebaby.entity.LotteryIssue> shuffled = new ArrayList<LotteryIssue>();
	/**
	 * page is the page number for normal loads and is reset to 1 on refresh. pageIndex is the row
	 * position set by CommodityPageListener and is sent as pageno when loading with next.
	 */
	int page = 1;
	int pageIndex = 0;
	// 10000 means that no touch position has been recorded yet
	int touchStartY = 10000;
	/**
	 * The loading flags are set before a request goes out, and each load method returns early
	 * while its flag is true.
	 */
	boolean posterLoading = false, commodityLoading = false,
			hasMore = true;
	/**
	 * Once true, pickRandomItems returns at once.
	 */
	private boolean shuffleDone = false;
	int pageSize = 10;

	private ArrayList<LotteryIssue> selectedItems = new ArrayList<LotteryIssue>();

	private PtrHandler refreshHandler = new PtrRefreshHandler(this);

	private AbsListView.OnScrollListener scrollListener = new ProductScrollListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageListener(this);

	public static CommodityFragment newInstance() {
		return new CommodityFragment();
	}

	public CommodityFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Three cases. With nothing loaded it does a plain load. When page is 0 it refreshes.
	 * Otherwise it loads with next set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (commodities.size() <= 0 && posters.size() <= 0) {
			loadData(-1, false, false);
		} else if (page == 0) {
			loadData(-1, true, false);
		} else {
			loadData(-1, false, true);
		}
		if (handler == null) {
			handler = new Handler();
		}
		// Auto-scroll only runs when there are at least two posters, first after 4000 ms.
		if (posters.size() > 1) {
			handler.postDelayed(autoScrollRunnable, 4000);
		}
	}

	/**
	 * Removes the pending auto-scroll so the banner does not advance while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(autoScrollRunnable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_commodity, container,
				false);

		viewFinder = new ViewFinder(rootView);
		viewFinder.id(R.id.title).visibility(View.VISIBLE).getView()
				.setBackgroundResource(R.drawable.icon);
		initHeaderView(inflater);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Initialize the banner header and the commodity list.
	 */
	private void initHeaderView(LayoutInflater inflater) {
		headerView = inflater.inflate(R.layout.commodity_fragment_headview,
				null);
		ViewFinder headerFinder = new ViewFinder(headerView);
		listView = viewFinder.id(R.id.commodity_list).getListView();
		listView.setSelector(new ColorDrawable(0));
		posterPager = (ViewPager) headerFinder.id(R.id.commodity_icon_viewpager)
				.getView();
		dotsContainer = (LinearLayout) headerFinder.id(R.id.viewpager_sign).getView();
		// The banner fills the screen width at a 49:19 ratio. Width 1080 gives 1080*19/49 = 418.
		// Multiplying first keeps integer division from turning 19/49 into 0.
		posterPager.getLayoutParams().width = OneBabyApplication.screenWidth;
		posterPager.getLayoutParams().height = OneBabyApplication.screenWidth
				* 19 / 49;
		posterPager.setOnPageChangeListener(pageChangeListener);
		refreshLayout = (PtrFrameLayout) viewFinder.id(R.id.commodity_ptrlayout)
				.getView();
		refreshLayout.setPtrHandler(refreshHandler);
		listView.setOnScrollListener(scrollListener);
		listView.setDivider(null);
		// The header and footer are added before setAdapter, since older Android versions only
		// allow addHeaderView before an adapter is set.
		listView.addHeaderView(headerView);
		footerView = new LoadingFooterView(getActivity());
		footerView.setOnClickListener(null);
		listView.addFooterView(footerView);
		commodityAdapter = new CommodityRowAdapter(getActivity(), commodities,
				new CommodityPageListener(this));
		listView.setAdapter(commodityAdapter);
		backToTopView = viewFinder.id(R.id.title_img).getImageView();
		backToTopView.setVisibility(View.GONE);
		backToTopView.setOnClickListener(new BackToTopListener(this));

		initAnimations();
	}

	/**
	 * Load banner data.
	 * 
	 * @param refresh
	 *            whether refreshing.
	 */
	final void loadPosters(boolean refresh) {
		if (!posterLoading) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageno", "1");
			params.put("pagesize", "10");
			String url = CommonUtils.buildUrl(params,
					"http://api.shop.example/placard/index.json");
			com.solralix.onebaby.common.LogUtils.logError("test", url);
			posterLoading = true;
			int expire = 0;
			// -1 marks a refresh and 0 marks a plain load. The same value is the request's expire
			// and reaches PosterLoadCallback.
			if (refresh) {
				expire = -1;
			} else {
				expire = 0;
			}
			viewFinder.ajax(url, PosterListResponse.class,
					expire, new PosterLoadCallback(this, expire),
					new PosterListResponse());
		}
	}

	/**
	 * Load commodities data
	 * 
	 * @param refresh
	 *            whether refreshing
	 * @param next
	 *            whether pulling to load more
	 */
	void loadCommodities(int expire ,boolean refresh, boolean next) {
		if (commodityLoading || (!hasMore && !next)) {
			return;
		}
		if (refresh) {
			page = 1;
		}
		if (pageIndex == 0 && next) {
			return;
		}
		if (!next) {
			footerView.setLoadText(OneBabyApplication.appResources
					.getString(R.string.loading));
			footerView.startLoading();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// With next, pageno is pageIndex, so a click reported at position 3 requests page 3.
		// Otherwise it is page, which is 1 after a refresh.
		if (next) {
			params.put("pageno", String.valueOf(pageIndex));
		} else {
			params.put("pageno", String.valueOf(page));
		}
		params.put("pagesize", String.valueOf(pageSize));
		params.put("uid", OneBabyApplication.userProfile.getUid());
		params.put("token", OneBabyApplication.userProfile.getToken());
		String url = CommonUtils.buildUrl(params,
				"https://api.shop.example/goodsissue/list.json");
		// Stays true until something outside this method clears it, and until then every call
		// returns at the guard.
		commodityLoading = true;
		viewFinder.ajax(url, IssueListRequest.class, expire,
				new ProductListCallback(this, next, refresh, expire),
				new IssueListRequest());
	}

	/**
	 * Without a network it shows the error, stops the footer and the pull-to-refresh, and still
	 * sends a plain load, with expire 0, for whichever list is empty.
	 */
	void loadData(int expire,boolean refresh, boolean next) {
		boolean hasNetwork = NetworkHelper.getInstance(OneBabyApplication.instance)
				.isNetworkAvailable();
		if (hasNetwork) {
			loadPosters(refresh);
			loadCommodities(expire,refresh, next);
		} else {
			Toast.makeText(
					OneBabyApplication.instance,
					OneBabyApplication.appResources
							.getString(R.string.net_exception),
					Toast.LENGTH_SHORT).show();
			footerView.setLoadText(OneBabyApplication.appResources
					.getString(R.string.no_net_notify));
			footerView.stopLoading();
			refreshLayout.refreshComplete();
			if (posters.size() == 0) {
				loadPosters(false);
			}
			if (commodities.size() == 0) {
				loadCommodities(0,false, false);
			}
		}
	}

	/**
	 * Pick ten random items.
	 */
	final void pickRandomItems() {
		if (shuffleDone) {
			return;
		}
		selectedItems.clear();
		shuffled.clear();
		shuffled.addAll(commodities);
		Collections.shuffle(shuffled);
		if (shuffled.size() > 9) {
			selectedItems.addAll(shuffled.subList(0, 10));
		} else {
			selectedItems.addAll(shuffled.subList(0, shuffled.size()));
		}
		shuffleDone = CommodityListFragment.setGridCommodities(selectedItems);
	}

	/**
	 * Render dots after banner is refreshed.
	 */
	public void renderDots() {
		if (posters.size() > 1) {
			dotsContainer.removeAllViews();
			for (int i = 0; i < posters.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (i != posters.size() - 1) {
					params.rightMargin = CommonUtils.dipToPx(
							OneBabyApplication.instance, 5.0F);
				}
				if (i == posterPager.getCurrentItem() % posters.size()) {
					imageView.setImageResource(R.drawable.dot_selected);
				} else {
					imageView.setImageResource(R.drawable.dot_unselected);
				}
				dotsContainer.addView(imageView, params);
			}
		}
	}

	/**
	 * Set a certain dot as selected.
	 * 
	 * @param position
	 *            order of selected dot.
	 */
	public void selectDot(int position) {
		if (dotsContainer.getChildCount() > 0) {
			for (int i = 0; i < dotsContainer.getChildCount(); i++) {
				if (i == position) {
					((ImageView) dotsContainer.getChildAt(i))
							.setImageResource(R.drawable.dot_selected);
				} else {
					((ImageView) dotsContainer.getChildAt(i))
							.setImageResource(R.drawable.dot_unselected);
				}
			}
		}
	}

	/**
	 * The animations are loaded only once. The slide-out listener is attached only to the
	 * slide-out animation. The touch listener is set even when backToTopView is null.
	 */
	private void initAnimations() {
		if (backToTopView != null) {
			if (slideInAnimation == null) {
				slideInAnimation = AnimationUtils.loadAnimation(
						OneBabyApplication.instance, R.anim.list_tipper_in);
			}
			if (slideOutAnimation == null) {
				slideOutAnimation = AnimationUtils.loadAnimation(
						OneBabyApplication.instance, R.anim.list_tipper_out);
				slideOutAnimation
						.setAnimationListener(new SlideOutAnimationListener(
								this));
			}
		}
		listView.setOnTouchListener(new ListTouchListener(this));

	}

	/**
	 * Poster type 0 opens its value as a URL in UserActivity's web fragment. Type 1 opens
	 * CommodityDetailActivity with the value as arg_id. Any other type does nothing.
	 */
	@Override
	public void onItemClick(int position) {
		AnalyticsUtil.logEvent("Poster_page");
		if (posters.get(position).getType() == 0) {
			// load a web page
			Intent intent = new Intent(getActivity(), UserActivity.class);
			Bundle args = new Bundle();
			args.putString(WebExtraKeys.URL, posters.get(position).getValue());
			args.putString(WebExtraKeys.TITLE, OneBabyApplication.appResources
					.getString(R.string.app_name));
			intent.putExtra("bundle", args);
			intent.putExtra("fragment_name", "web_fragment");
			startActivity(intent);
		} else if (posters.get(position).getType() == 1) {
			// load commodity details
			Intent intent = new Intent(getActivity(),
					CommodityDetailActivity.class);
			intent.putExtra("arg_id", posters.get(position)
					.getValue());
			intent.putExtra("arg_name", OneBabyApplication.appResources.getString(R.string.commodity_name));
			startActivity(intent);
		}
	}

	Handler handler = new Handler();
	/**
	 * One shared runnable, so removeCallbacks in onPause and PosterLoadCallback cancels exactly
	 * what was posted.
	 */
	Runnable autoScrollRunnable = new BannerAutoScroll(this);
}
