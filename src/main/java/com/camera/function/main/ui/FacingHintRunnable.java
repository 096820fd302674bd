/*
 * Shows a short hint naming the active camera (front or rear) and fades it out over two seconds.
 * The view ends hidden with GONE once the fade ends.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

final class FacingHintRunnable implements Runnable {
    final CameraMainActivity activity;
    final TextView textView;

    FacingHintRunnable(CameraMainActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void run() {
        // Show which camera is now active, then fade the hint out
        if (activity.glEssential != null) {
            // When glEssential is null the text is left as it was, but the hint is still shown and
            // faded.
            if (activity.glEssential.facingFront)
                this.textView.setText(activity.getResources().getString(2131492958));
            else
                this.textView.setText(activity.getResources().getString(2131492952));
        }

        this.textView.setVisibility(View.VISIBLE);
        // The fade always starts from alpha 1, so a hint left at alpha 0 by an earlier run is
        // visible again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.textView, "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(2000L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so the hint ends GONE in
                // both cases.
                textView.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }
}
