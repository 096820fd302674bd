/*
 * Consumes every touch on the view it is attached to by always returning true, so that view's own
 * click handling and the views beneath it receive none of them.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class SnapshotBlockTouchListener
  implements View.OnTouchListener
{
  final CameraMainActivity activity;

  SnapshotBlockTouchListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}
