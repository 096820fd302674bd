/*
 * Once an animation ends, the arrowView of the activity reached through the owning
 * VideoSizeToggleClickListener gets a fixed image resource.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ArrowFlipAnimatorListener
  extends AnimatorListenerAdapter
{
  final VideoSizeToggleClickListener outer;

  ArrowFlipAnimatorListener(VideoSizeToggleClickListener owner)
  {
    this.outer = owner;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.outer.activity.arrowView.setImageResource(2131166085);
  }
}
