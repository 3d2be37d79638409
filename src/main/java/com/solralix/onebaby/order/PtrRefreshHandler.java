/*
 * Connects the pull-to-refresh frame to the commodity fragment: a pull starts only when the
 * content can be pulled down, and a started refresh reloads the commodities with
 * loadCommodities(-1, true, false) if the network is available. Without a network it shows a toast
 * and ends the refresh at once, so the header does not keep spinning.
 */
package com.solralix.onebaby.order;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.NetworkHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {
    final CommodityFragment fragment;

    PtrRefreshHandler(CommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (NetworkHelper.getInstance(OneBabyApplication.instance).isNetworkAvailable()) {
            // Resets hasMore, which a short page sets to false, so paging can resume after the
            // reload.
            fragment.hasMore = true;
            fragment.loadCommodities(-1, true, false);
        } else {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.instance.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            fragment.refreshLayout.refreshComplete();
        }
    }
}
