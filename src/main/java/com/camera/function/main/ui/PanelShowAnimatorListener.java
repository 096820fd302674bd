/*
 * When an animation ends, hides panelView, then shows guideView and starts guideAnimation. Each
 * step is skipped when its field is null.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Animator listener that hides the panel and shows the guide view after animation
 * 动画结束后隐藏面板并显示引导视图的动画监听器
 */
public final class PanelShowAnimatorListener extends AnimatorListenerAdapter {
    final CameraMainActivity activity;

    public PanelShowAnimatorListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.panelView != null) {
            activity.panelView.setVisibility(View.INVISIBLE);
        }
        if (activity.guideView!=null){
            activity.guideView.setVisibility(View.VISIBLE);
        }
        if (activity.guideAnimation!=null){
            activity.guideAnimation.start();
        }
    }
}
