/*
 * Applies a seek bar position to the camera engine. It needs glEssential, a callback helper, an
 * engine config and a ready preview. When all are present, it sets the engine value to the
 * config's base value plus an offset, holding the helper's lock, and then moves the seek bar to
 * that offset.
 */
package com.camera.function.main.ui;

import com.base.common.toast.CustomToast;
import com.camera.function.main.camera.CameraCallbackHelper;

final class ZoomSeekBarRunnable
  implements Runnable
{
  final CameraMainActivity activity;
  final int progress;

  ZoomSeekBarRunnable(CameraMainActivity paramCameraMainActivity, int paramInt)
  {
    this.activity = paramCameraMainActivity;
    this.progress = paramInt;
  }
  
  @Override
  public final void run()
  {
    if (this.activity.glEssential != null)
    {
      CameraCallbackHelper localCameraCallbackHelper = this.activity.glEssential.callbackHelper;
      if (localCameraCallbackHelper != null)
      {
        CameraCallbackHelper.EngineConfig localEngineConfig = localCameraCallbackHelper.getConfig();
        if ((localEngineConfig != null) && (this.activity.previewReady))
        {
          // Progress 0 is replaced by 4: the engine gets the config value + 4 and the bar snaps to
          // 4, so this runnable never leaves the bar at 0. With a config value of 10, the engine
          // gets 14.
          if (this.progress == 0)
          {
            // Locking on the helper keeps the enabled check and setValue together, so code holding
            // the same lock cannot change enabled between them.
            synchronized (localCameraCallbackHelper)
            {
              if (localCameraCallbackHelper.enabled)
              {
                try
                {
                  localCameraCallbackHelper.setValue(localEngineConfig.value + 4);
                }
                catch (RuntimeException localRuntimeException2)
                {
                  // A RuntimeException from setValue shows a toast instead, and any failure while
                  // showing the toast is ignored.
                  try
                  {
                    CustomToast.makeText(this.activity, this.activity.getResources().getString(2131493041)).show();
                  }
                  catch (Exception localException2) {}
                }
              }
            }
            // The bar is updated even when the helper is disabled or setValue failed.
            this.activity.seekBar.setProgress(4);
            return;
          }
          synchronized (localCameraCallbackHelper)
          {
            if (localCameraCallbackHelper.enabled)
            {
              try
              {
                // Any other progress value is added as it is, so a config value of 10 with
                // progress 7 gives 17.
                localCameraCallbackHelper.setValue(localEngineConfig.value + this.progress);
              }
              catch (RuntimeException localRuntimeException1)
              {
                try
                {
                  CustomToast.makeText(this.activity, this.activity.getResources().getString(2131493041)).show();
                }
                catch (Exception localException1) {}
              }
            }
          }
          this.activity.seekBar.setProgress(this.progress);
        }
      }
    }
  }
}
