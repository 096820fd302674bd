package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the bottom bar only once the overlay fade has finished, so the two never appear out of
 * order.
 */
final class CameraMainActivity$125$1 extends AnimatorListenerAdapter
{
    final CameraMainActivity$125 parent;

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        parent.mainActivity.bottomBar.setVisibility(View.VISIBLE);
    }

    CameraMainActivity$125$1(CameraMainActivity$125 _pcls125)
    {
        parent = _pcls125;
    }
}
