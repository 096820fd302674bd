package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CameraMainActivity$115$1
  extends AnimatorListenerAdapter
{
  final CameraMainActivity$115 outer;

  CameraMainActivity$115$1(CameraMainActivity$115 param115)
  {
    this.outer = param115;
  }
  
  /**
   * Swaps the arrow image only when the 300 ms flip finishes, not when it starts.
   */
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.outer.activity.arrowView.setImageResource(2131166085);
  }
}
