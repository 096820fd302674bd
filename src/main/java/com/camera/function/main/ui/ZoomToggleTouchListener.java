/*
 * Each touch event on the view hides the activity's panels while its toggle button is selected,
 * then resets the panels either way.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class ZoomToggleTouchListener
  implements View.OnTouchListener
{
  final CameraMainActivity activity;

  ZoomToggleTouchListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.activity.toggleButton.isSelected()) {
      this.activity.hidePanels();
    }
    this.activity.resetPanels();
    // Returning true consumes the event, so the view's own touch and click handling never runs.
    return true;
  }
}
