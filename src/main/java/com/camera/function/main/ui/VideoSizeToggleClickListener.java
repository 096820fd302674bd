/*
 * Toggles the options area. After resetting capture and releasing resources, it does one of two
 * things depending on panel visibility and the indicator state: it plays a 300 ms flip of the
 * arrow and rotates it back, or it opens the options.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.PermissionCheckUtils;

final class VideoSizeToggleClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  VideoSizeToggleClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.resetCapture();
    this.activity.releaseResources();
    // When the permission check for this view fails, the click stops here, although the reset and
    // release above have already run.
    if (PermissionCheckUtils.isDeniedForView(2131231511)) {
      return;
    }
    // The arrow path runs when the panel is hidden or the indicator state is anything other than
    // 4. Only a visible panel with state 4 reaches openOptions.
    if ((!this.activity.panelVisible) || (IndicatorState.getState() != 4))
    {
      this.activity.arrowView.setImageResource(2131166186);
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.activity.arrowView, "rotationX", new float[] { 180.0F, 120.0F, 60.0F, 0.0F });
      localObjectAnimator.setDuration(300L);
      localObjectAnimator.start();
      // The listener is added after start() and receives this click listener rather than the
      // activity.
      localObjectAnimator.addListener(new ArrowFlipAnimatorListener(this));
      CameraMainActivity.rotateArrow(this.activity, 0);
      return;
    }
    this.activity.openOptions();
  }
}
