/*
 * Animator listener that sets two given views to GONE when its animation ends. The views therefore
 * vanish only after the animation has played.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MaskHideAnimatorListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;
    final View firstView;
    final View secondView;

    MaskHideAnimatorListener(CameraMainActivity activity, View firstView, View secondView) {
        super();
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also calls onAnimationEnd after a cancel, so both views end up GONE whether the
        // animation finished or was cancelled.
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
    }
}
