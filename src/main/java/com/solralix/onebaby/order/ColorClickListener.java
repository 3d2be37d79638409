/*
 * Click handler for one colour option: it records that a colour was picked, then makes the clicked
 * panel the only chosen child of the fragment's colorsLayout.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.view.ExpandablePanel;

class ColorClickListener implements View.OnClickListener{

	final OrderDetailResponseHandler handler;
	final ExpandablePanel option;
	ColorClickListener(OrderDetailResponseHandler handler,ExpandablePanel option){
		this.handler = handler;
		this.option = option;
	}
	
	@Override
	public void onClick(View v) {
		// The flag is set even when the clicked panel was already chosen, so a repeat click still
		// counts as a selection.
		handler.fragment.colorSelected = true;
        if (!option.isChosen()) {
            // Every child of colorsLayout is cast to ExpandablePanel, so any other view type there
            // throws ClassCastException.
            for (int i = 0; i < handler.fragment.colorsLayout.getChildCount(); i++) {
                ((ExpandablePanel) handler.fragment.colorsLayout.getChildAt(i)).unselect();
            }
            option.select();
        }
	}

}
