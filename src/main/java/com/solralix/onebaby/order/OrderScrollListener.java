package com.solralix.onebaby.order;

import android.widget.AbsListView;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.NetworkHelper;

class OrderScrollListener implements AbsListView.OnScrollListener{
	
	final OrderManagerFragment parent;
	OrderScrollListener(OrderManagerFragment parent){
		this.parent = parent;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when the list comes to rest while the last row is visible, so one drag or
		// fling asks for one page.
		if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getAdapter().getCount()-1){
			if(NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()){
				// pageNo is incremented before the request. -1 means the last page already
				// arrived, so no request is sent.
				if(parent.pageNo!=-1){
					parent.pageNo++;
					parent. loadOrders(false);
				}
			}else{
				// Without a network, a toast is shown and pageNo is left unchanged.
				Toast.makeText(OneBabyApplication.instance, R.string.no_network, 
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
