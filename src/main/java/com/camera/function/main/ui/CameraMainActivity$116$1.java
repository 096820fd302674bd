package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CameraMainActivity$116$1
  extends AnimatorListenerAdapter
{
  final CameraMainActivity$116 outer;

  CameraMainActivity$116$1(CameraMainActivity$116 param116)
  {
    this.outer = param116;
  }
  
  /**
   * Shows previewPanel only after the animation ends, so it stays hidden while animating.
   */
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.outer.mainActivity.previewPanel.setVisibility(0);
  }
}
