/*
 * Click handler for one size option. It follows the same steps as ColorClickListener but writes
 * sizeSelected and walks sizesLayout.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.view.ExpandablePanel;

/**
 * Choosing one panel first unselects every child of sizesLayout, so at most one panel stays
 * chosen. Clicking an already chosen panel only sets sizeSelected.
 */
class SizeClickListener implements View.OnClickListener{

	final OrderDetailResponseHandler holder;
	final ExpandablePanel panel;
	
	SizeClickListener(OrderDetailResponseHandler holder, ExpandablePanel panel){
		this.holder = holder;
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		holder.fragment.sizeSelected = true;
		if(!panel.isChosen()){
			for(int i = 0; i<holder.fragment.sizesLayout.getChildCount(); i++){
				// Every child of sizesLayout must be an ExpandablePanel or this cast throws
				// ClassCastException. The clicked panel is unselected here too and then reselected
				// below.
				ExpandablePanel p = (ExpandablePanel) holder.fragment.sizesLayout.getChildAt(i);
				p.unselect();
			}
			panel.select();
		}

	}

}
