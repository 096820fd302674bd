/*
 * When an animation ends, recomputes the top margins and heights of three stacked views. The first
 * view gets a box of baseSize, the second fills the gap above it, and the third runs from below it
 * to the screen bottom.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.util.ScreenUtil;

/** Animator listener to adjust layout parameters after animation
 * 动画结束后调整布局参数的动画监听器
 */
final class LayoutAdjustAnimatorListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;
    final int baseSize;
    final int containerHeight;
    final View firstView;
    final RelativeLayout.LayoutParams firstParams;
    final int margin;
    final View secondView;
    final RelativeLayout.LayoutParams secondParams;
    final View thirdView;
    final RelativeLayout.LayoutParams thirdParams;

    LayoutAdjustAnimatorListener(CameraMainActivity activity, View firstView, View secondView,
              int containerHeight, int baseSize, int margin, RelativeLayout.LayoutParams firstParams,
              RelativeLayout.LayoutParams secondParams, View thirdView,
              RelativeLayout.LayoutParams thirdParams) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.containerHeight = containerHeight;
        this.baseSize = baseSize;
        this.margin = margin;
        this.firstParams = firstParams;
        this.secondParams = secondParams;
        this.thirdView = thirdView;
        this.thirdParams = thirdParams;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // If twice (first height + half the second) fits in the space left after a 4/3-baseSize
        // box and the margin, the first view is pushed down by margin as well. Example:
        // containerHeight 2000, baseSize 900, margin 100 leaves 700. With heights 200 and 400,
        // (200+200)×2 = 800, which does not fit, so the else branch applies.
        if ((firstView.getHeight() + secondView.getHeight() / 2) * 2 < containerHeight - 4 * baseSize / 3 - margin) {
            // Centres a baseSize box inside a 4/3 box. With baseSize 900 the extra is (1200 − 900)
            // / 2 = 150.
            firstParams.topMargin = margin + (4 * baseSize / 3 - baseSize) / 2;
            firstParams.height = baseSize;
        } else {
            firstParams.topMargin = (4 * baseSize / 3 - baseSize) / 2;
            firstParams.height = baseSize;
        }
        secondParams.topMargin = thirdView.getHeight();
        // The second view spans from the bottom of the third view's current height down to the
        // first view's top.
        secondParams.height = firstParams.topMargin - secondParams.topMargin;
        thirdParams.topMargin = firstParams.topMargin + baseSize;
        thirdParams.height = ScreenUtil.getScreenHeight() - thirdParams.topMargin;
    }
}
