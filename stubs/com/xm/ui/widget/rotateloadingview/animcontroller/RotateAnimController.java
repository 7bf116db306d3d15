// Stand-in for the camera SDK (a device SDK that can't be had here): spins a LoadingView.
package com.xm.ui.widget.rotateloadingview.animcontroller;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xm.ui.widget.listener.IAnimController;
import com.xm.ui.widget.rotateloadingview.LoadingView;

public class RotateAnimController implements IAnimController<LoadingView> {

    private LoadingView loadingView;
    private ObjectAnimator animator;

    @Override
    public void createAnim(LoadingView loadingView) {
        stopAnim();
        this.loadingView = loadingView;
        animator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public void startAnim() {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
