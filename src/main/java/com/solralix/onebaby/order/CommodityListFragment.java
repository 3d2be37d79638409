/*
 * Shows the signed-in user's lottery issues in three tabs: all, underway and published. Each tab
 * has its own list, adapter, page counter, footer and pull-to-refresh frame, and currentType picks
 * the tab that the shared helpers act on. Requests go out through viewFinder.ajax with callback
 * objects that receive this fragment and call back into its package-level members. Rows that drop
 * out of the underway list are found by collectChangedPositions. animateAndReplace then gathers
 * their views, and CloseAnimationRunnable and CloseAnimationListener shrink them, raise the
 * publish badge and swap in the new list. A static commodity grid, shared by every instance, is
 * filled through setGridCommodities.
 */
package com.solralix.onebaby.order;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.adapter.BabyListAdapter;
import com.solralix.onebaby.adapter.CommodityGridAdapter;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.common.NetworkHelper;
import com.solralix.onebaby.db.SnatchOrderDao;
import com.solralix.onebaby.database.SnatchOrderTable;
import com.solralix.onebaby.entity.LotteryIssue;
import com.solralix.onebaby.entity.UserInfo;
import com.solralix.onebaby.net.response.GoodsOrderResponse;
import com.solralix.onebaby.net.response.GoodsSnapshotListResponse;
import com.solralix.view.LoadingFooterView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommodityListFragment extends Fragment {

    /**
     * These tab codes are also sent as the style request parameter, and code minus one indexes
     * footerViews, so they must stay 1, 2 and 3.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_UNDERWAY = 2;
    public static final int TYPE_PUBLISH = 3;
    private View rootView;

    private LinearLayout emptyViewLayout;

    private ListView userBabyList, underwayList, publishList;

    /**
     * The list is static, so it outlives the fragment and every instance shares it.
     * setGridCommodities may fill it before or after a view exists.
     */
    private static List<LotteryIssue> gridCommodities = new ArrayList<LotteryIssue>();

    /**
     * The adapter and the grid are static so that the static setGridCommodities can reach them.
     * Both are set in onCreateView and stay null until then.
     */
    private static CommodityGridAdapter gridAdapter;

    private TextView goToSnatchView;

    private static GridView commodityGrid;

    private BabyListAdapter allAdapter, underwayAdapter, publishAdapter;

    private TextView tabAll, tabUnderway, tabPublish;

    private TextView publishLine, tabAllLine, tabUnderwayLine;

    PtrFrameLayout allRefresh, underwayRefresh, publishRefresh;

    ArrayList<LotteryIssue> allItems = new ArrayList<LotteryIssue>();

    private ArrayList<LotteryIssue> underwayItems = new ArrayList<LotteryIssue>();

    ArrayList<LotteryIssue> publishItems = new ArrayList<LotteryIssue>();

    /**
     * Holds indexes into underwayItems, as decimal strings, of rows missing from the latest
     * response. collectChangedPositions fills it, animateAndReplace and updatePublishCount read
     * it, and resetAnimatedViews clears it.
     */
    ArrayList<String> pendingPositions = new ArrayList<String>();

    ArrayList<String> askedIssueIds = new ArrayList<String>();

    /**
     * Page numbers per tab, starting at 1. Each refresh path sets its tab back to 1 before calling
     * requestPage.
     */
    int allPage = 1, underwayPage = 1, publishPage = 1;

    /**
     * Selects the tab for every helper that branches on it. TabClickListener sets it first and
     * then calls switchTab.
     */
    int currentType = TYPE_ALL;

    private ViewFinder viewFinder;

    private Handler handler;

    ProgressDialog loadingDialog;

    /**
     * Always the footer of the tab that is shown. onCreateView and switchTab set it from
     * footerViews[currentType - 1].
     */
    LoadingFooterView footerView;

    // each list lays out a footer of its own (a view has one parent only); footerView is the shown tab's
    private LoadingFooterView[] footerViews;

    /**
     * onCreateView looks up the user's stored order in this cache.
     */
    SnatchOrderDao dataCache;

    private BroadcastReceiver refreshReceiver;

    TextView publishCount;

    /**
     * Static flags shared by all instances. While any of them is true, setGridCommodities accepts
     * a new grid; once all three are false, it refuses.
     */
    static boolean allNotLoaded = true;
    static boolean underwayNotLoaded = true;
    static boolean publishNotLoaded = true;

    public static CommodityListFragment newInstance() {
        return new CommodityListFragment();
    }

    /**
     * Handler() binds to the Looper of the thread that builds the fragment, and
     * startCloseAnimation posts its runnable there. The receiver is built once here, registered in
     * onCreateView and unregistered in onDestroy.
     */
    public CommodityListFragment() {
        handler = new Handler();
        refreshReceiver = new RefreshReceiver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataCache = SnatchOrderDao.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one_baby, container, false);

        viewFinder = new ViewFinder(rootView);

        viewFinder.id(R.id.title).text(OneBabyApplication.appResources.getString(R.string.baby_my_join));
        viewFinder.id(R.id.action_view).visibility(View.VISIBLE)
                .text(OneBabyApplication.appResources.getString(R.string.snatch_rule))
                .clicked(new RuleClickListener(this));

        emptyViewLayout = (LinearLayout) viewFinder.id(R.id.empty_view_layout).getView();
        goToSnatchView = viewFinder.id(R.id.go_to_snatch).getTextView();
        goToSnatchView.setOnClickListener(tabClickListener);

        commodityGrid = viewFinder.id(R.id.commodity_grid).getGridView();
        gridAdapter = new CommodityGridAdapter(getActivity(), gridCommodities);
        // The grid lays every item out in one row: one column per item, and a width of that many
        // cells.
        commodityGrid.setNumColumns(gridCommodities.size());
        ViewGroup.LayoutParams lParams = commodityGrid.getLayoutParams();
        // Each cell is 13/48 of the screen width plus 3 dp. On a 1080 px screen at 3 px per dp
        // that is 292 + 9 = 301 px, so four items make the grid 1204 px wide.
        lParams.width = (OneBabyApplication.screenWidth * 13 / 48 + CommonUtils.dipToPx(OneBabyApplication.instance, 3.0F)) * gridCommodities.size();
        commodityGrid.setLayoutParams(lParams);
        commodityGrid.setAdapter(gridAdapter);

        footerViews = new LoadingFooterView[]{new LoadingFooterView(OneBabyApplication.instance),
                new LoadingFooterView(OneBabyApplication.instance), new LoadingFooterView(OneBabyApplication.instance)};
        // TYPE_ALL is 1, so the first footer is the shown one at start.
        footerView = footerViews[currentType - 1];

        allRefresh = (PtrFrameLayout) viewFinder.id(R.id.baby_list_all_PtrFrameLayout).getView();
        underwayRefresh = (PtrFrameLayout) viewFinder.id(R.id.baby_list_underway_PtrFrameLayout).getView();
        publishRefresh = (PtrFrameLayout) viewFinder.id(R.id.baby_list_publish_PtrFrameLayout).getView();
        tabAll = viewFinder.id(R.id.commodity_tab_all).getTextView();
        tabAll.setOnClickListener(tabClickListener);
        tabUnderway = viewFinder.id(R.id.commodity_tab_underway).getTextView();
        tabUnderway.setOnClickListener(tabClickListener);
        tabPublish = viewFinder.id(R.id.commodity_tab_publish).getTextView();
        tabPublish.setOnClickListener(tabClickListener);
        tabAllLine = viewFinder.id(R.id.commodity_tab_all_line).getTextView();
        tabUnderwayLine = viewFinder.id(R.id.commodiy_tab_underway_line).getTextView();
        publishLine = viewFinder.id(R.id.commodity_tab_publish_line).getTextView();
        publishCount = viewFinder.id(R.id.commodity_tab_publish_count).getTextView();

        userBabyList = viewFinder.id(R.id.user_baby_list).getListView();

        underwayList = viewFinder.id(R.id.baby_list_underway).getListView();

        publishList = viewFinder.id(R.id.baby_list_publish).getListView();

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(OneBabyApplication.appResources.getString(R.string.load_more));
        // only the list's response dismisses it: offline or logged out no request goes out
        if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN && NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable())
            loadingDialog.show();

        allAdapter = new BabyListAdapter(getActivity(), allItems);
        underwayAdapter = new BabyListAdapter(getActivity(), underwayItems);
        publishAdapter = new BabyListAdapter(getActivity(), publishItems);

        userBabyList.setAdapter(allAdapter);
        underwayList.setAdapter(underwayAdapter);
        publishList.setAdapter(publishAdapter);

        allAdapter.setItemCallback(adapterListener);
        underwayAdapter.setItemCallback(adapterListener);
        publishAdapter.setItemCallback(adapterListener);

        userBabyList.addFooterView(footerViews[0]);
        underwayList.addFooterView(footerViews[1]);
        publishList.addFooterView(footerViews[2]);

        userBabyList.setOnScrollListener(scrollListener);
        underwayList.setOnScrollListener(scrollListener);
        publishList.setOnScrollListener(scrollListener);

        allRefresh.setPtrHandler(refreshHandler);
        underwayRefresh.setPtrHandler(refreshHandler);
        publishRefresh.setPtrHandler(refreshHandler);

        // On start, a logged-in user's stored order decides the first request. A stored order of
        // commodity type 0 asks whether that order won. No stored order asks for the lucky list. A
        // stored order of any other type sends nothing.
        if (OneBabyApplication.userProfile.flag == UserInfo.LOGGED_IN) {
            SnatchOrderTable order = dataCache.findOrder(OneBabyApplication.userProfile.getUid(), 0, 2);
            if (order != null) {
                if (order.getCommodityType() == 0) {
                    requestLuckyStatus(-1, order.getGsid());
                }
            } else {
                requestLuckyList(-1);
            }
        }
        // Registered with the local broadcast manager, so only broadcasts sent through it inside
        // the app with this action reach RefreshReceiver.
        LocalBroadcastManager.getInstance(OneBabyApplication.instance).registerReceiver(refreshReceiver, new IntentFilter("one_baby_list_intent_filter"));
        return rootView;
    }

    /**
     * Only the All tab refetches when it comes back empty. The other tabs just show their list or
     * the empty view, and switchTab handles their loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentType == TYPE_ALL) {
            if (allItems.size() > 0) {
                allRefresh.setVisibility(View.VISIBLE);
                emptyViewLayout.setVisibility(View.GONE);
            } else {
                // Asks for page 1 with the refresh flag set, and shows the empty view until the
                // response arrives.
                allPage = 1;
                requestPage(-1, true);
                emptyViewLayout.setVisibility(View.VISIBLE);
                allRefresh.setVisibility(View.GONE);
            }
        } else if (currentType == TYPE_UNDERWAY) {
            if (underwayItems.size() > 0) {
                emptyViewLayout.setVisibility(View.GONE);
                underwayRefresh.setVisibility(View.VISIBLE);
            } else {
                emptyViewLayout.setVisibility(View.VISIBLE);
                underwayRefresh.setVisibility(View.GONE);
            }
        } else if (currentType == TYPE_PUBLISH) {
            if (publishItems.size() > 0) {
                emptyViewLayout.setVisibility(View.GONE);
                publishRefresh.setVisibility(View.VISIBLE);
            } else {
                emptyViewLayout.setVisibility(View.VISIBLE);
                publishRefresh.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Loads one page of the current tab. style is currentType, pageno is that tab's counter, and
     * each page holds ten items; ListLoadCallback receives the refresh flag. The tab and the page
     * are both read when the request is built. Without a network the user sees a toast; when
     * logged out, the method returns silently.
     */
    public void requestPage(int expire, boolean refresh) {
        if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("style", String.valueOf(currentType));
        if (currentType == TYPE_ALL) {
            params.put("pageno", String.valueOf(allPage));
        } else if (currentType == TYPE_UNDERWAY) {
            params.put("pageno", String.valueOf(underwayPage));
        } else if (currentType == TYPE_PUBLISH) {
            params.put("pageno", String.valueOf(publishPage));
        }
        params.put("pagesize", "10");
        params.put("uid", OneBabyApplication.userProfile.getUid());
        params.put("token", OneBabyApplication.userProfile.getToken());
        String url = CommonUtils.buildUrl(params, "https://api.shopapp.example/v/goodsissue/my2");
        // the token is masked so it does not end up in the log
        String token = params.get("token");
        // The empty check matters because String.replace with an empty target would insert the
        // mask between every character of the URL.
        LogUtils.logError("onebaby_test", "======>>>" + (token == null || token.length() == 0 ? url : url.replace(token, "***")));

        // expire is passed to viewFinder.ajax unchanged, and every caller in this fragment passes
        // -1.
        viewFinder.ajax(url, GoodsSnapshotListResponse.class, expire, new ListLoadCallback(this, refresh), new GoodsSnapshotListResponse());
    }

    /**
     * Asks whether the order with this gsid won, using the same network and login guards as
     * requestPage. The response is parsed as an order, and SnatchResponseHandler receives the gsid
     * along with the fragment.
     */
    public void requestLuckyStatus(int expire, String gsid) {
        if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", OneBabyApplication.userProfile.getUid());
        params.put("token", OneBabyApplication.userProfile.getToken());
        params.put("gsid", gsid);

        String url = CommonUtils.buildUrl(params, "https://api.shopapp.example/v/goodsissue/ismylucky.json");

        viewFinder.ajax(url, GoodsOrderResponse.class, expire, new SnatchResponseHandler(this, gsid), new GoodsOrderResponse(GoodsOrderResponse.TYPE_ORDER));
    }

    /**
     * Requests the user's lucky list with the same guards. It uses the same GoodsOrderResponse
     * class, set to its snapshot-list type instead of the order type.
     */
    public void requestLuckyList(int expire) {
        if (!NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        if (OneBabyApplication.userProfile.flag == UserInfo.NOT_LOGGED_IN) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", OneBabyApplication.userProfile.getUid());
        params.put("token", OneBabyApplication.userProfile.getToken());
        String url = CommonUtils.buildUrl(params, "https://api.shopapp.example/v/goodsissue/luckylist");

        viewFinder.ajax(url, GoodsOrderResponse.class, expire, new LuckyListCallback(this), new GoodsOrderResponse(GoodsOrderResponse.TYPE_SNAPSHOT_LIST));
    }

    /**
     * Pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(OneBabyApplication.instance).unregisterReceiver(refreshReceiver);
    }

    /**
     * Clears only the current tab's list; a currentType outside 1 to 3 changes nothing.
     * replaceItems calls this method and then appendItems, in that order.
     */
    public void clearCurrentItems() {
        if (currentType == TYPE_ALL) {
            allItems.clear();
        } else if (currentType == TYPE_UNDERWAY) {
            underwayItems.clear();
        } else if (currentType == TYPE_PUBLISH) {
            publishItems.clear();
        }
    }

    /**
     * Adds to the current tab's list only. Callers notify the adapter afterwards, as replaceItems
     * does.
     */
    public void appendItems(ArrayList<LotteryIssue> items) {
        if (currentType == TYPE_ALL) {
            allItems.addAll(items);
        } else if (currentType == TYPE_UNDERWAY) {
            underwayItems.addAll(items);
        } else if (currentType == TYPE_PUBLISH) {
            publishItems.addAll(items);
        }
    }

    /**
     * Shows either the current tab's list or the empty view, depending on whether the list has
     * items. Only the All tab also hides the tab bar when empty, and it refreshes the grid adapter
     * when the grid has items.
     */
    public void updateEmptyState() {
        if (currentType == TYPE_ALL) {
            if (allItems.size() > 0) {
                emptyViewLayout.setVisibility(View.GONE);
                viewFinder.id(R.id.tabs_view).visibility(View.VISIBLE);
                allRefresh.setVisibility(View.VISIBLE);
            } else {
                emptyViewLayout.setVisibility(View.VISIBLE);
                viewFinder.id(R.id.tabs_view).visibility(View.GONE);
                allRefresh.setVisibility(View.GONE);

                if (gridCommodities != null && gridCommodities.size() > 0) {
                    if (gridAdapter != null)
                        gridAdapter.notifyDataSetChanged();
                }
            }
        } else if (currentType == TYPE_UNDERWAY) {
            if (underwayItems.size() > 0) {
                emptyViewLayout.setVisibility(View.GONE);
                underwayRefresh.setVisibility(View.VISIBLE);
            } else {
                emptyViewLayout.setVisibility(View.VISIBLE);
                underwayRefresh.setVisibility(View.GONE);
            }
        } else if (currentType == TYPE_PUBLISH) {
            if (publishItems.size() > 0) {
                emptyViewLayout.setVisibility(View.GONE);
                publishRefresh.setVisibility(View.VISIBLE);
            } else {
                emptyViewLayout.setVisibility(View.VISIBLE);
                publishRefresh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapters are null before onCreateView, hence the checks.
     */
    public void notifyCurrentAdapter() {
        if (currentType == TYPE_ALL) {
            if (allAdapter != null)
                allAdapter.notifyDataSetChanged();
        } else if (currentType == TYPE_UNDERWAY) {
            if (underwayAdapter != null)
                underwayAdapter.notifyDataSetChanged();
        } else if (currentType == TYPE_PUBLISH) {
            if (publishAdapter != null)
                publishAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after currentType is set. It points footerView at the new tab and shows that tab's
     * underline and frame. It loads page 1 when the tab's list is empty, and otherwise carries
     * newer statuses from the other tabs into it.
     */
    public void switchTab() {
        footerView = footerViews[currentType - 1];
        if (currentType == TYPE_ALL) {
            tabAllLine.setVisibility(View.VISIBLE);
            publishLine.setVisibility(View.INVISIBLE);
            tabUnderwayLine.setVisibility(View.INVISIBLE);
            if (allRefresh != null)
                allRefresh.setVisibility(View.VISIBLE);
            if (publishRefresh != null)
                publishRefresh.setVisibility(View.GONE);
            if (underwayRefresh != null)
                underwayRefresh.setVisibility(View.GONE);
            // Empty All tab: request page 1 and show the empty view until the response arrives.
            if (allItems.size() <= 0) {
                allPage = 1;
                requestPage(-1, true);
                emptyViewLayout.setVisibility(View.VISIBLE);
                allRefresh.setVisibility(View.GONE);
            } else {
                emptyViewLayout.setVisibility(View.GONE);
                allRefresh.setVisibility(View.VISIBLE);

                // The merge works by position only: index i is compared in both lists. The
                // published copy replaces the All copy when the issue ids match and its status is
                // higher. For example, published [A status 2] and all [A status 1, B] give all [A
                // status 2, B]. An issue at different indexes in the two lists is not merged.
                if (publishItems.size() > 0) {
                    for (int i = 0; i < (publishItems.size()); i++) {
                        if (i < allItems.size()) {
                            if (publishItems.get(i).getIssueId().equals(allItems.get(i).getIssueId())) {
                                if (publishItems.get(i).getStatus() > allItems.get(i).getStatus()) {
                                    allItems.set(i, publishItems.get(i));
                                }
                            }
                        }
                    }
                    if (allAdapter != null) {
                        allAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (currentType == TYPE_UNDERWAY) {
            tabAllLine.setVisibility(View.INVISIBLE);
            publishLine.setVisibility(View.INVISIBLE);
            tabUnderwayLine.setVisibility(View.VISIBLE);
            if (allRefresh != null)
                allRefresh.setVisibility(View.GONE);
            if (publishRefresh != null)
                publishRefresh.setVisibility(View.GONE);
            if (underwayRefresh != null)
                underwayRefresh.setVisibility(View.VISIBLE);

            if (underwayItems.size() <= 0) {
                emptyViewLayout.setVisibility(View.VISIBLE);
                underwayRefresh.setVisibility(View.GONE);
                underwayPage = 1;
                requestPage(-1, true);
            } else {
                emptyViewLayout.setVisibility(View.GONE);
                underwayRefresh.setVisibility(View.VISIBLE);
                // needNotify records whether a published copy replaced anything. If one did, the
                // All list is not consulted at all.
                boolean needNotify = false;
                if (publishItems.size() > 0) {
                    for (int i = 0; i < (publishItems.size()); i++) {
                        if (i < underwayItems.size()) {
                            // Unlike the All merge, a matching published copy replaces the
                            // underway one whatever its status.
                            if (publishItems.get(i).getIssueId().equals(underwayItems.get(i).getIssueId())) {
                                underwayItems.set(i, publishItems.get(i));
                                needNotify = true;
                            }
                        }
                    }
                }
                // Falls back to the All list, again by index, and replaces only when the All
                // copy's status is higher.
                if (!needNotify && allItems.size() > 0) {
                    for (int i = 0; i < allItems.size(); i++) {
                        if (i < underwayItems.size()) {
                            if (allItems.get(i).getIssueId().equals(underwayItems.get(i).getIssueId())) {
                                if (allItems.get(i).getStatus() > underwayItems.get(i).getStatus()) {
                                    underwayItems.set(i, allItems.get(i));
                                }
                            }
                        }
                    }
                }
                if (underwayAdapter != null)
                    underwayAdapter.notifyDataSetChanged();
            }
        } else if (currentType == TYPE_PUBLISH) {
            tabAllLine.setVisibility(View.INVISIBLE);
            publishLine.setVisibility(View.VISIBLE);
            tabUnderwayLine.setVisibility(View.INVISIBLE);
            if (allRefresh != null)
                allRefresh.setVisibility(View.GONE);
            if (publishRefresh != null)
                publishRefresh.setVisibility(View.VISIBLE);
            if (underwayRefresh != null)
                underwayRefresh.setVisibility(View.GONE);
            // Published tab: the empty view follows the list, and page 1 is requested when the
            // list is empty.
            if (publishItems.size() <= 0) {
                emptyViewLayout.setVisibility(View.VISIBLE);
                publishRefresh.setVisibility(View.GONE);
            } else {
                emptyViewLayout.setVisibility(View.GONE);
                publishRefresh.setVisibility(View.VISIBLE);
            }

            if (publishItems.size() <= 0) {
                publishPage = 1;
                requestPage(-1, true);
            }
            // A visible badge counts rows that left the underway list, so page 1 is fetched again.
            // TabClickListener hides the badge only after switchTab returns, so this check still
            // sees it.
            if (publishCount != null && publishCount.getVisibility() == View.VISIBLE) {
                publishPage = 1;
                requestPage(-1, true);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so these listeners exist before
     * onCreateView attaches them.
     */
    public View.OnClickListener tabClickListener = new TabClickListener(this);

    private PtrHandler refreshHandler = new RefreshHandler(this);

    public BabyListAdapter.ItemCallback adapterListener = new CountdownEndListener(this);

    private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    /**
     * Must follow collectChangedPositions. For each pending index it takes the row view at that
     * index minus the first visible position, and it stops once it has as many views as there are
     * visible rows. getChildAt returns null for an index outside the children, so off-screen rows
     * add null, which CloseAnimationRunnable drops. For example, first visible 2, last visible 7
     * and pending "0" and "3" give null and child 1.
     */
    public void animateAndReplace(ArrayList<LotteryIssue> items) {
        List<View> animatedViews = new ArrayList<View>();
        for (int i = 0; i < pendingPositions.size(); i++) {
            int visibleItemCount = underwayList.getLastVisiblePosition() - underwayList.getFirstVisiblePosition() + 1;
            if (animatedViews.size() < visibleItemCount)
                animatedViews.add(underwayList.getChildAt(Integer.parseInt(pendingPositions.get(i)) - underwayList.getFirstVisiblePosition()));
        }
        // The rows fly up to the bottom edge of this list-type layout.
        View anchor = viewFinder.id(R.id.commodity_list_type_layout).getView();
        startCloseAnimation(animatedViews, anchor, items);
    }

    // collects the positions among the first ten underway items that are no longer in the new list
    public void collectChangedPositions(ArrayList<LotteryIssue> newItems) {
        // The old indexes are dropped first, so the list describes only this comparison.
        if (pendingPositions != null)
            pendingPositions.clear();
        if (underwayItems.size() > 0) {
            // Each old id is compared against the whole new list. For example, old [A, B, C] and
            // new [A, C] give pending ["1"]. Only indexes 0 to 9 are checked.
            if (newItems.size() > 0) {
                for (int i = 0; i < underwayItems.size(); i++) {
                    if (i < 10) {
                        boolean exist = false;
                        for (int j = 0; j < newItems.size(); j++) {
                            if (underwayItems.get(i).getIssueId().equals(newItems.get(j).getIssueId())) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            pendingPositions.add(String.valueOf(i));
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // An empty new list marks every old row up to index 9 as gone; an empty old list
                // leaves nothing pending.
                for (int i = 0; i < underwayItems.size(); i++) {
                    if (i < 10) {
                        pendingPositions.add(String.valueOf(i));
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shared with CloseAnimationRunnable, which resets it to 0 and counts up as each row starts.
     */
    int animationIndex = 0;

    /**
     * With views, the runnable is posted after the pull-to-refresh header's close duration, so the
     * rows shrink once the header has closed. With no views, the items are replaced at once and
     * the publish badge is not touched.
     */
    private void startCloseAnimation(List<View> views, View anchor, ArrayList<LotteryIssue> items) {
        if (views != null && views.size() > 0) {
            handler.postDelayed(new CloseAnimationRunnable(this, views, anchor, items), allRefresh.getDurationToCloseHeader());
        } else {
            replaceItems(items);
        }
    }

    /**
     * Runs after the close animation ends, or at once when no row had a view. It swaps the current
     * tab's list for the new one and notifies the underway adapter, the list the animation works
     * on.
     */
    void replaceItems(ArrayList<LotteryIssue> items) {
        clearCurrentItems();
        appendItems(items);
        if (underwayAdapter != null)
            underwayAdapter.notifyDataSetChanged();
    }

    /**
     * ListView reuses row views for other items, so the shrunk, shifted rows are put back to full
     * size with no offset. Because pendingPositions is cleared here, updatePublishCount must run
     * first.
     */
    void resetAnimatedViews(List<View> views) {
        for (View view : views) {
            if (view != null) {
                ViewHelper.setScaleX(view, 1.0f);
                ViewHelper.setScaleY(view, 1.0f);
                ViewHelper.setTranslationY(view, 0.0f);
            }
        }
        views.clear();
        if (pendingPositions != null)
            pendingPositions.clear();
    }

    /**
     * Starts HomeActivity in a new task, with REQUEST_COMMODITY under the show_fragment_sign
     * extra.
     */
    public void openSignPage() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_fragment_sign", HomeActivity.REQUEST_COMMODITY);
        startActivity(intent);
    }

    /**
     * Returns false when it takes the new grid, and true when it ignores it because no tab flag is
     * still set. The list is refilled even before a view exists. The grid's columns and width are
     * redone only when the adapter exists, using the same cell width as onCreateView.
     */
    public static boolean setGridCommodities(List<LotteryIssue> gridCommodities) {
        if (allNotLoaded || underwayNotLoaded || publishNotLoaded) {
            // copied into the list the adapter holds; the grid takes its columns and width anew
            CommodityListFragment.gridCommodities.clear();
            CommodityListFragment.gridCommodities.addAll(gridCommodities);
            if (gridAdapter != null) {
                commodityGrid.setNumColumns(CommodityListFragment.gridCommodities.size());
                commodityGrid.getLayoutParams().width = (OneBabyApplication.screenWidth * 13 / 48 + CommonUtils.dipToPx(OneBabyApplication.instance, 3.0F)) * CommodityListFragment.gridCommodities.size();
                commodityGrid.requestLayout();
                gridAdapter.notifyDataSetChanged();
            }
            return false;
        }
        return true;
    }

    /**
     * Keeps the published-tab badge as a count up to 9, with "N" above that. A visible badge adds
     * pendingSize to its value, reading "N" as 10: "7" plus 4 gives "N", and "3" plus 2 gives "5".
     * A visible badge that is blank or 0 stays as it is. A hidden badge is set to pendingSize and
     * popped in.
     */
    void updatePublishCount(int pendingSize) {
        if (publishCount.getVisibility() == View.VISIBLE) {
            int count = 0;
            if (publishCount.getText() != null && publishCount.getText().toString().length() > 0) {
                String countText = publishCount.getText().toString().trim();
                // "N" stands for more than nine
                count = "N".equals(countText) ? 10 : Integer.parseInt(countText);
            }
            if (count > 0) {
                int newCount = count + pendingSize;
                if (newCount > 9) {
                    publishCount.setText("N");
                } else {
                    publishCount.setText("" + newCount);
                }
            }
        } else {
            if (pendingSize > 9) {
                publishCount.setText("N");
            } else {
                publishCount.setText("" + pendingSize);
            }
            publishCount.setVisibility(View.VISIBLE);
            // The pivot is the top-left corner, so the badge grows out from there while it fades
            // in over 500 ms.
            ViewHelper.setPivotY(publishCount, 0.0f);
            ViewHelper.setPivotX(publishCount, 0.0f);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(publishCount, "scaleX", 0.0f, 1.0f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(publishCount, "scaleY", 0.0f, 1.0f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(publishCount, "alpha", 0.0f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
            animatorSet.setDuration(500L);
            animatorSet.start();
        }
    }
}
