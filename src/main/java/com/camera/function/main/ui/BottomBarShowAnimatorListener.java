/*
 * Makes the bottom bar visible once an animation ends, reaching it through the owning click
 * listener's activity.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class BottomBarShowAnimatorListener extends AnimatorListenerAdapter
{
    final PreviewPanelClickListener parent;

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // The bar appears only after the animation has finished, not while it runs.
        parent.mainActivity.bottomBar.setVisibility(View.VISIBLE);
    }

    BottomBarShowAnimatorListener(PreviewPanelClickListener owner)
    {
        parent = owner;
    }
}
