/*
 * Applies one page of the order list to OrderManagerFragment. A 200 reply adds or replaces rows
 * and toggles the empty view, while a 500 or a failed request shows the empty view with a toast.
 * The refresh spinner is stopped in every case. The reload flag is fixed when loadOrders builds
 * this callback.
 */
package com.solralix.onebaby.order;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.net.response.OrderListRequest;

class OrderListCallback extends com.androidquery.callback.AjaxCallback<OrderListRequest>{
	
	final OrderManagerFragment fragment;
	final boolean reload;
	OrderListCallback(OrderManagerFragment fragment, boolean reload){
		this.fragment = fragment;
		this.reload = reload;
	}


	@Override
	public void callback(String url, OrderListRequest response, com.androidquery.callback.AjaxStatus status) {
		if(response != null &&response.getStatus()==200){
			// A reload replaces the rows, also when the new page is empty.
			if(reload){
				fragment.orders.clear();
			}
			// An empty page after earlier rows only reports that there are no more orders. An
			// empty page with no rows at all shows the empty view, with text that depends on the
			// request type.
			if(response.getOrders().size()>0){
				fragment.emptyLayout.setVisibility(View.GONE);
				fragment.orders.addAll(response.getOrders());
				fragment.adapter.notifyDataSetChanged();
			}else if(fragment.orders.size()>0){
				fragment.emptyLayout.setVisibility(View.GONE);
				Toast.makeText(OneBabyApplication.instance, 
						OneBabyApplication.appResources.getString(R.string.no_more_orders), 
						Toast.LENGTH_SHORT)
						.show();
			}else{
				fragment.adapter.notifyDataSetChanged();
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				if(fragment. requestType== OrderManagerFragment.TYPE_SUN_ORDERS){
					Toast.makeText(OneBabyApplication.instance, 
							OneBabyApplication.appResources.getString(R.string.no_order_to_sun), 
							Toast.LENGTH_SHORT)
							.show();
				}else{
					Toast.makeText(OneBabyApplication.instance, 
							OneBabyApplication.appResources.getString(R.string.no_orders), 
							Toast.LENGTH_SHORT)	.show();
				}
			}
			// a short page means there are no further pages to load
			if(response.getOrders().size()<20){
				fragment.pageNo = -1;
			}
		}else if(response != null && response.getStatus()==500){
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			Toast.makeText(OneBabyApplication.instance, 
					OneBabyApplication.appResources.getString(R.string.no_order_to_sun), 
					Toast.LENGTH_SHORT)
					.show();
		}else{
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			Toast.makeText(OneBabyApplication.instance, 
					OneBabyApplication.appResources.getString(R.string.net_exception), 
					Toast.LENGTH_SHORT)
					.show();
		}
		fragment.refreshLayout.refreshComplete();
	}
	
}
