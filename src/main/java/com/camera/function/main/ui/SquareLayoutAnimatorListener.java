/*
 * After an animation ends, recomputes the vertical layout of three stacked views. A middle area is
 * itemHeight tall, a band above it starts at the bottom of thirdView, and a band below it runs to
 * the bottom of the screen. The layout params are changed in place; this listener makes no
 * setLayoutParams or requestLayout call.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.util.ScreenUtil;

final class SquareLayoutAnimatorListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;
    final View firstView;
    final View secondView;
    final int totalHeight;
    final int itemHeight;
    final int topOffset;
    final RelativeLayout.LayoutParams firstParams;
    final RelativeLayout.LayoutParams secondParams;
    final View thirdView;
    final RelativeLayout.LayoutParams thirdParams;

    SquareLayoutAnimatorListener(CameraMainActivity activity, View firstView, View secondView, int totalHeight, int itemHeight, int topOffset, RelativeLayout.LayoutParams firstParams, RelativeLayout.LayoutParams secondParams, View thirdView, RelativeLayout.LayoutParams thirdParams) {
        super();
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
        this.totalHeight = totalHeight;
        this.itemHeight = itemHeight;
        this.topOffset = topOffset;
        this.firstParams = firstParams;
        this.secondParams = secondParams;
        this.thirdView = thirdView;
        this.thirdParams = thirdParams;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Place the 4:3 area below the top offset only when there is enough room for it
        if ((firstView.getHeight()
                + secondView.getHeight() / 2) * 2 < totalHeight - itemHeight
                * 4 / 3 - topOffset) {
            // itemHeight * 4 / 3 multiplies before dividing, so itemHeight 900 gives 1200 and the
            // centring offset (1200 - 900) / 2 is 150. With topOffset 100, topMargin becomes 250.
            // Example of the test above: totalHeight 2000, a first view 200 tall and a second 100
            // tall give (200 + 50) * 2 = 500 < 2000 - 1200 - 100 = 700, so this branch runs.
            firstParams.topMargin = topOffset
                    + (itemHeight * 4 / 3 - itemHeight) / 2;
            firstParams.height = itemHeight;
        } else {
            // Without room, topOffset is dropped and the same centring offset, 150 for itemHeight
            // 900, is measured from the parent top.
            firstParams.topMargin = (itemHeight * 4 / 3 - itemHeight) / 2;
            firstParams.height = itemHeight;
        }
        secondParams.topMargin = thirdView.getHeight();
        // The upper band fills the gap from below thirdView down to the middle area: thirdView 120
        // tall and topMargin 250 give a band 130 high.
        secondParams.height = firstParams.topMargin - secondParams.topMargin;
        // The lower band starts right under the middle area: topMargin 250 and itemHeight 900 give
        // 1150, so a 2000-pixel screen leaves it 850 high.
        thirdParams.topMargin = firstParams.topMargin + itemHeight;
        thirdParams.height = ScreenUtil.getScreenHeight() - thirdParams.topMargin;
    }
}
