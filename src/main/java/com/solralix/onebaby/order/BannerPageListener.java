/*
 * Keeps the banner dots and auto-scroll timer in step with the poster pager: each page selection
 * restarts the 4000 ms countdown, and scrolling marks the dot of the current poster.
 */
package com.solralix.onebaby.order;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final CommodityFragment fragment;

    BannerPageListener(CommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Removing first leaves only one pending advance, so a manual swipe pushes back the next
        // automatic one.
        fragment.handler.removeCallbacks(fragment.autoScrollRunnable);
        fragment.handler.postDelayed(fragment.autoScrollRunnable, 4000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.posters.size() != 0) {
            // The modulo maps a growing pager position onto a poster, e.g. position 7 with 3
            // posters selects dot 1; the size check avoids dividing by zero.
            fragment.selectDot(position % fragment.posters.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
