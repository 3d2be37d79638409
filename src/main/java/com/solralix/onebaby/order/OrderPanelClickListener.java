package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.view.ExpandablePanel;

/**
 * Expanding one panel first collapses every child of panelContainer, so at most one panel stays
 * open. Clicking an already open panel only sets panelClicked.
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
		holder.fragment.panelClicked = true;
		if(!panel.isExpanded()){
			for(int i = 0; i<holder.fragment.panelContainer.getChildCount(); i++){
				ExpandablePanel p = (ExpandablePanel) holder.fragment.panelContainer.getChildAt(i);
				p.collapse();
			}
			panel.expand();
		}

	}

}
