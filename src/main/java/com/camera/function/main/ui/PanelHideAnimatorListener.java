/*
 * When an animation ends, sets activity.panelView to INVISIBLE, keeping its layout space, and
 * skips the step if the panel is null.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Animator listener for hiding panel after animation
 * 动画结束后隐藏面板的动画监听器
 */
public final class PanelHideAnimatorListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;

    public PanelHideAnimatorListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.panelView != null) {
            activity.panelView.setVisibility(View.INVISIBLE);
        }
    }
}
