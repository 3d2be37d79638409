/*
 * Maps taps on the three tabs to a tab code, and calls switchTab only when the code changes, so
 * tapping the shown tab does nothing. It also routes the go-to-snatch button to openSignPage.
 * Unknown ids are ignored.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.R;

class TabClickListener implements View.OnClickListener {

    final CommodityListFragment fragment;

    TabClickListener(CommodityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_tab_all:
                if (fragment.currentType != CommodityListFragment.TYPE_ALL) {
                    fragment.currentType = CommodityListFragment.TYPE_ALL;
                    fragment.switchTab();
                }
                break;

            case R.id.commodity_tab_underway:
                if (fragment.currentType != CommodityListFragment.TYPE_UNDERWAY) {
                    fragment.currentType = CommodityListFragment.TYPE_UNDERWAY;
                    fragment.switchTab();
                }
                break;

            case R.id.commodity_tab_publish:
                if (fragment.currentType != CommodityListFragment.TYPE_PUBLISH) {
                    fragment.currentType = CommodityListFragment.TYPE_PUBLISH;
                    fragment.switchTab();
                }
                // The badge is cleared after switchTab on purpose: switchTab reloads the published
                // list while the badge is still visible. Tapping the published tab when it is
                // already shown hides the badge without reloading.
                fragment.publishCount.setText("");
                fragment.publishCount.setVisibility(View.INVISIBLE);
                break;

            case R.id.go_to_snatch:
                fragment.openSignPage();
                break;
        }
    }
}
