package com.solralix.onebaby.order;

import com.nineoldandroids.animation.Animator;

class CloseAnimationListener implements Animator.AnimatorListener {

    final CloseAnimationRunnable runnable;

    CloseAnimationListener(CloseAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void c(Animator animation) {

    }

    @Override
    public void b(Animator animation) {
        if(runnable.fragment.pendingPositions != null && runnable.fragment.pendingPositions.size() > 0){
            runnable.fragment.updatePublishCount(runnable.fragment.pendingPositions.size());
        }
        runnable.fragment.replaceItems(runnable.items);
        runnable.fragment.resetAnimatedViews(runnable.views);
    }

    @Override
    public void a(Animator animation) {

    }

    @Override
    public void d(Animator animation) {

    }
}
