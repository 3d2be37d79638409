/*
 * Runs the end steps of the close animation that CloseAnimationRunnable starts. It is attached to
 * the last row that animates, and it is called at once when no row has a view.
 */
package com.solralix.onebaby.order;

import com.nineoldandroids.animation.Animator;

class CloseAnimationListener implements Animator.AnimatorListener {

    final CloseAnimationRunnable runnable;

    CloseAnimationListener(CloseAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The badge grows by the number of rows that left. It must read pendingPositions before
        // resetAnimatedViews clears them.
        if(runnable.fragment.pendingPositions != null && runnable.fragment.pendingPositions.size() > 0){
            runnable.fragment.updatePublishCount(runnable.fragment.pendingPositions.size());
        }
        runnable.fragment.replaceItems(runnable.items);
        runnable.fragment.resetAnimatedViews(runnable.views);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
