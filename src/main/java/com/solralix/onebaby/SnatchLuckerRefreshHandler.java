/*
 * Pull-to-refresh handler for SnatchLuckerListActivity. A refresh may start only when the content
 * can be pulled down. Started online, it resets to page 1 and reloads the luckers for the
 * activity's commodityId, passing true. Offline, it ends the refresh at once.
 */
package com.solralix.onebaby;

import android.view.View;
import android.widget.Toast;

import com.solralix.onebaby.common.NetworkHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SnatchLuckerRefreshHandler implements PtrHandler {

    final SnatchLuckerListActivity activity;
    SnatchLuckerRefreshHandler(SnatchLuckerListActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!NetworkHelper.getInstance(
                OneBabyApplication.instance)
                .isNetworkAvailable()) {
            // Offline, only the toast and ptrFrame.refreshComplete() run; nothing is loaded.
            Toast.makeText(OneBabyApplication.instance,
                    OneBabyApplication.appResources
                            .getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            activity.ptrFrame.refreshComplete();
        }else{
            // Page 1 is set before loading so the reload starts from the first page rather than
            // the last page reached.
            activity.pageNo = 1;
            activity.loadLuckers(-1, true, activity.commodityId);
        }
    }
}
