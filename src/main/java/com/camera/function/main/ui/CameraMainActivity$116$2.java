package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CameraMainActivity$116$2
  extends AnimatorListenerAdapter
{
  final CameraMainActivity$116 outer;

  CameraMainActivity$116$2(CameraMainActivity$116 param116)
  {
    this.outer = param116;
  }
  
  /**
   * Same as the other listener: previewPanel becomes visible only once the animation has ended.
   */
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.outer.mainActivity.previewPanel.setVisibility(0);
  }
}
