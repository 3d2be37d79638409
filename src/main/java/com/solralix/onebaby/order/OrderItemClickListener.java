/*
 * Opens SnatchDetialActivity in commodity mode for a tapped order row, passing the order's goods
 * snapshot id as a string. The row position indexes the fragment's orders list directly, so that
 * list must match the adapter's rows.
 */
package com.solralix.onebaby.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solralix.onebaby.HomeActivity;
import com.solralix.onebaby.SnatchDetialActivity;
import com.solralix.onebaby.entity.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener{

	final OrderManagerFragment parent;
	OrderItemClickListener(OrderManagerFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Order order = this.parent.orders.get(position);
		Intent intent = new Intent(this.parent.getActivity(), SnatchDetialActivity.class);
		 intent.putExtra("request_type", SnatchDetialActivity.TYPE_COMMODITY);
		 intent.putExtra("commodity_request_id", 
				 String.valueOf(order.getGoodsSnapshotId()));
		// Zero or less falls back to REQUEST_USERINFO, though initViews already sets that value in
		// this case.
		if(this.parent.showFragmentSign>0){
			intent.putExtra("show_fragment_sign",this.parent.showFragmentSign);
		}else{
			intent.putExtra("show_fragment_sign",HomeActivity.REQUEST_USERINFO);
		}
		this.parent.startActivity(intent);
		
	}

}
