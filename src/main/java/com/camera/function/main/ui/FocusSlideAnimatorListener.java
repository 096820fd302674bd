/*
 * Shows the preview panel once the focus slide animation ends.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FocusSlideAnimatorListener
  extends AnimatorListenerAdapter
{
  final PreviewFocusTouchListener outer;

  FocusSlideAnimatorListener(PreviewFocusTouchListener owner)
  {
    this.outer = owner;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // Android calls onAnimationEnd after a cancel too, so the panel is shown in both cases.
    this.outer.mainActivity.previewPanel.setVisibility(View.VISIBLE);
  }
}
