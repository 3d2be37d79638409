/*
 * Pull-to-refresh for OrderManagerFragment that reloads from page 1, which also clears an
 * end-of-list pageNo of -1. It allows the pull only when PtrDefaultHandler reports that the
 * content can be pulled down.
 */
package com.solralix.onebaby.order;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class OrderRefreshHandler implements PtrHandler{

	final OrderManagerFragment parent;
	OrderRefreshHandler(OrderManagerFragment parent){
		this.parent = parent;
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		parent.pageNo = 1;
		parent.loadOrders(true);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

}
