/*
 * Shrinks each row that is leaving the underway list toward the tab bar, starting each row 150 ms
 * after the one before. The last animation to end is handed to CloseAnimationListener. The
 * fragment posts this runnable after the refresh header's close duration. The listener reads the
 * views, anchor and new items stored here once the animations finish.
 */
package com.solralix.onebaby.order;

import android.view.View;

import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.common.LogUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CloseAnimationRunnable implements Runnable {

    final CommodityListFragment fragment;
    final List views;
    final View anchor;
    final ArrayList items;

    CloseAnimationRunnable(CommodityListFragment fragment, List views, View anchor, ArrayList items) {
        this.fragment = fragment;
        this.views = views;
        this.anchor = anchor;
        this.items = items;
    }

    @Override
    public void run() {
        // animationIndex lives on the fragment and counts the rows started so far. It sets each
        // start delay and picks the last row for the listener.
        fragment.animationIndex = 0;
        // rows off screen have no view: the end listener goes on the last view that animates
        views.removeAll(Collections.singleton(null));
        // With no views, no animation will ever end, so the end steps run right away and the loop
        // below does nothing.
        if (views.isEmpty()) {
            new CloseAnimationListener(this).onAnimationEnd(null);
        }
        for (Object v : views) {
            View view = (View) v;
            if (view != null) {
                ViewHelper.setPivotY(view, 0.0f);
                // The pivot is the top edge, seven eighths of the way across: on a 1080 px screen,
                // x = 1080 - 135 = 945.
                ViewHelper.setPivotX(view, (float) (OneBabyApplication.screenWidth - OneBabyApplication.screenWidth / 8));

                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f);

                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int[] anchorLocation = new int[2];
                anchor.getLocationOnScreen(anchorLocation);
                // This is the distance from the anchor's bottom to the row's top on screen. A row
                // at y 600 and an anchor at y 200 that is 100 tall give 300, so translationY runs
                // to -300 and the row's top meets the anchor's bottom.
                int translationDistance = location[1] - (anchorLocation[1] + anchor.getMeasuredHeight());
                ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -translationDistance);

                LogUtils.logDebug("position", "translationDistance:" + translationDistance + "  close duration:" + fragment.allRefresh.getDurationToCloseHeader());

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnim, scaleYAnim, translationAnim);
                // The row at index 2 starts after 300 ms and finishes at 800 ms.
                animatorSet.setStartDelay(fragment.animationIndex * 150);
                animatorSet.setDuration(500L);
                // Nulls were removed above, so size - 1 is the last row that really animates, and
                // it ends last.
                if (fragment.animationIndex == (views.size() - 1)) {
                    animatorSet.addListener(new CloseAnimationListener(this));
                }
                animatorSet.start();

                fragment.animationIndex++;
            }
        }
    }
}
