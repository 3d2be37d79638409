package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.view.ExpandablePanel;

/**
 * Expanding one panel first collapses every child of sizesLayout, so at most one panel stays
 * open. Clicking an already open panel only sets sizeSelected.
 */
class OrderPanelClickListener implements View.OnClickListener{

	final OrderDetailResponseHandler holder;
	final ExpandablePanel panel;
	
	OrderPanelClickListener(OrderDetailResponseHandler holder, ExpandablePanel panel){
		this.holder = holder;
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		holder.fragment.sizeSelected = true;
		if(!panel.isExpanded()){
			for(int i = 0; i<holder.fragment.sizesLayout.getChildCount(); i++){
				ExpandablePanel p = (ExpandablePanel) holder.fragment.sizesLayout.getChildAt(i);
				p.collapse();
			}
			panel.expand();
		}

	}

}
