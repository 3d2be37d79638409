/*
 * Asks the fragment for more products with loadData(-1, false, false) when the list's scroll state
 * changes while its last item is visible.
 */
package com.solralix.onebaby.order;

import android.widget.AbsListView;

class ProductScrollListener implements AbsListView.OnScrollListener {
    final CommodityFragment fragment;

    ProductScrollListener(CommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only on scroll state changes, not on every scroll frame.
        if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
            fragment.loadData(-1, false, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
