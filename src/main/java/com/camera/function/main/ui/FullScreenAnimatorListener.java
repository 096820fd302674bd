/*
 * Finishes a full-screen transition when its animation ends. It hides two views and sets new
 * background colours on two others.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.intuit.sdp.R;

final class FullScreenAnimatorListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;
    final View firstView;
    final View secondView;
    final View thirdView;
    final View fourthView;

    FullScreenAnimatorListener(CameraMainActivity activity, View firstView, View secondView, View thirdView, View fourthView) {
        super();
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android calls onAnimationEnd after a cancel too, so these views are hidden either way.
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
        this.thirdView.setBackgroundColor(activity.getResources().getColor(R.dimen._346sdp));
        // Unlike the resource colour above, this background is a fixed ARGB constant.
        fourthView.setBackgroundColor(0x2059524D);
    }
}
