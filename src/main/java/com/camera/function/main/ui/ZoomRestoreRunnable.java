/*
 * Applies the activity's pendingValue through the callback helper. It does so only when
 * glEssential exists, canSet accepts the value, and a callback helper is present; otherwise it
 * does nothing.
 */
package com.camera.function.main.ui;

final class ZoomRestoreRunnable
  implements Runnable
{
  final CameraMainActivity activity;

  ZoomRestoreRunnable(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void run()
  {
    if ((this.activity.glEssential != null) && (this.activity.glEssential.canSet(this.activity.pendingValue))) {
      if (this.activity.glEssential.callbackHelper != null) {
        this.activity.glEssential.callbackHelper.applyValue(this.activity.pendingValue);
      }
    }
  }
}
