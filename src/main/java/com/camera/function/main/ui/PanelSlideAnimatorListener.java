package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the bottom panel finishes sliding away, makes the activity's previewPanel visible.
 */
final class PanelSlideAnimatorListener
  extends AnimatorListenerAdapter
{
  final PreviewFocusTouchListener outer;

  PanelSlideAnimatorListener(PreviewFocusTouchListener owner)
  {
    this.outer = owner;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // The super call runs first; the panel turns visible only once the animation has ended.
    super.onAnimationEnd(paramAnimator);
    this.outer.mainActivity.previewPanel.setVisibility(View.VISIBLE);
  }
}
