/*
 * Shows the user's orders, or only TYPE_SUN_ORDERS, in a paged list with pull-to-refresh. The
 * fragment holds the state that this package's listeners and callback read and change directly:
 * orders, adapter, empty view, refresh layout and pageNo. onResume and OrderRefreshHandler request
 * page 1 with reload, and OrderScrollListener increments pageNo to ask for the next page. Each
 * reply goes to OrderListCallback.
 */
package com.solralix.onebaby.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.adapter.OrderListAdapter;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.entity.Order;
import com.solralix.onebaby.net.response.OrderListRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class OrderManagerFragment extends Fragment {

	public static final int TYPE_SUN_ORDERS = 100;	//仅获取晒单
	
	public static final String REQUEST_TYPE_KEY = "request_type";
	
	private com.query.ViewFinder viewFinder;
	LinearLayout emptyLayout;
	PtrFrameLayout refreshLayout;
	private ListView orderList;
	
	/**
	 * The adapter is built over this same list, so callbacks change orders in place and then call
	 * notifyDataSetChanged rather than replacing the list.
	 */
	OrderListAdapter adapter;
	ArrayList<Order> orders = new ArrayList<Order>();
	private String logTag = "orderManagerList";
	/**
	 * -1 marks that the last page was reached, and OrderScrollListener then stops requesting
	 * pages. Refresh, onResume() and onPause() set it back to 1.
	 */
	int pageNo = 0;
	int requestType;
	/**
	 * A value above zero shows the back button and is passed to HomeActivity. Otherwise initViews
	 * sets it to REQUEST_USERINFO.
	 */
	int showFragmentSign;
	
	public static OrderManagerFragment newInstance(){
		return new OrderManagerFragment();
	}
	
	public OrderManagerFragment(){
		
	}
	
	public OrderManagerFragment(Bundle bundle){
		requestType = bundle.getInt(REQUEST_TYPE_KEY);
		showFragmentSign = bundle.getInt("show_fragment_sign", 0);
		// Kept as the arguments too, so onCreate reads both back when the system rebuilds the
		// fragment through the empty constructor.
		setArguments(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			requestType = getArguments().getInt(REQUEST_TYPE_KEY);
			showFragmentSign = getArguments().getInt("show_fragment_sign", 0);
		}
	}
	
	private View contentView;
	@Override
	public @android.support.annotation.Nullable View onCreateView(LayoutInflater inflater, 
			@android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {
		// It is inflated with a null parent, so layout attributes on the layout's root are
		// ignored.
		contentView = inflater.inflate(R.layout.fragment_order_manager, null);
		viewFinder = new com.query.ViewFinder(contentView);
		initViews();
		// pageNo goes from 0 to 1 here, and the onResume that follows sets it to 1 again before
		// the first request.
		pageNo = 1;
		return contentView;
	}
	
	/**
	 * Builds the list URL from the profile's uid and token, a page size of 20 and the current
	 * pageNo, then issues the request. Callers set pageNo first, and reload decides in
	 * OrderListCallback whether rows are cleared.
	 */
	void loadOrders(boolean reload){
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", OneBabyApplication.userProfile.getUid());
		params.put("token", OneBabyApplication.userProfile.getToken());
		params.put("pagesize", "20");
		params.put("pageno", String.valueOf(pageNo));
		String url = CommonUtils.buildUrl(params, "https://api.shop.example/v/order/list.json");
		LogUtils.logDebug(logTag, url);
		viewFinder.ajax(url, OrderListRequest.class, new OrderListCallback(this, reload), new OrderListRequest());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// reload=true from page 1, so existing rows are replaced by the first page once it arrives.
		pageNo = 1;
		loadOrders(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only the end-of-list marker is reset. A page number reached by scrolling stays until
		// onResume sets it to 1.
		if(pageNo == -1){
			pageNo = 1;
		}
	}
	

	
	private void initViews(){
		emptyLayout = (LinearLayout) viewFinder.id(R.id.empty_view).getView();
		if(requestType==TYPE_SUN_ORDERS){
			((TextView)emptyLayout.findViewById(R.id.tv_no_order)).
			setText(OneBabyApplication.appResources.getString(R.string.no_sun_orders));
			((TextView)emptyLayout.findViewById(R.id.tv_sun_orders_notify)).
			setVisibility(View.VISIBLE);
		}
		emptyLayout.setVisibility(View.GONE);
		if(requestType==TYPE_SUN_ORDERS){
			viewFinder.id(R.id.title).getTextView().
			setText(OneBabyApplication.appResources.getString(R.string.order_title_suns));
		}else{
			viewFinder.id(R.id.title).getTextView().setText(OneBabyApplication.appResources.getString(R.string.order_title_orders));
		}
		// onCreate has already filled this value from the arguments, and the adapter below
		// receives whatever value this branch leaves.
		if(showFragmentSign > 0){
			viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new HomeNavigationClickListener(this));
		}else{
			showFragmentSign = HomeActivity.REQUEST_USERINFO;
		}
		refreshLayout = (PtrFrameLayout) viewFinder.id(R.id.my_refresh_layout).getView();
		refreshLayout.setPtrHandler(new OrderRefreshHandler(this));
		orderList = viewFinder.id(R.id.lv_order_manager_orders).getListView();
		adapter = new OrderListAdapter(getActivity(), orders, showFragmentSign);
		adapter.setSelectedIndex(requestType);
		orderList.setAdapter(adapter);
		orderList.setOnItemClickListener(new OrderItemClickListener(this));
		orderList.setOnScrollListener(new OrderScrollListener(this));
	}
}
