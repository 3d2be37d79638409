/*
 * Advances the fragment's poster pager one page with animation, then reposts the fragment's
 * auto-scroll runnable on its handler after 4000 ms, so the banner keeps cycling.
 */
package com.solralix.onebaby.order;

class BannerAutoScroll implements Runnable {
    final CommodityFragment fragment;

    BannerAutoScroll(CommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Once the pager is null nothing reposts, so the chain stops.
        if (fragment.posterPager != null) {
            if (fragment.posterPager.getCurrentItem() >= Integer.MAX_VALUE) {
                fragment.posterPager.setCurrentItem(0, true);
            } else {
                fragment.posterPager.setCurrentItem((fragment.posterPager.getCurrentItem() + 1),
                        true);
            }
            fragment.handler.postDelayed(fragment.autoScrollRunnable, 4000);
        }
    }
}
