/*
 * Handles a click on the filter-page button. In video mode it only stops capture. Otherwise it
 * closes the panel, resets the controls and posts FilterPageShowTask to open the filter page,
 * unless adShown is set, in which case it only stops capture.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.ClickGuardUtils;

final class FilterPageClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  FilterPageClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CameraMainActivity localCameraMainActivity = this.activity;
    if (ClickGuardUtils.isBlocked(CameraApplication.channelName)) {
      return;
    }
    // In video mode nothing else is done: no panel change and no filter page.
    if (localCameraMainActivity.isVideoMode)
    {
      localCameraMainActivity.stopCapture();
      return;
    }
    if (localCameraMainActivity.isPanelShowing()) {
      localCameraMainActivity.hidePanel();
    }
    localCameraMainActivity.resetControls();
    if (!localCameraMainActivity.adShown)
    {
      // Integer.valueOf throws NumberFormatException on a non-numeric stored value, and nextInt
      // throws on a value of zero or less.
      int intValue = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(localCameraMainActivity).getString("fb_show_interval_times", "1")).intValue();
      if ((localCameraMainActivity.random.nextInt(intValue) == 0) && (!PreferenceManager.getDefaultSharedPreferences(localCameraMainActivity).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(localCameraMainActivity).getBoolean("is_prime_month", false))) {}
      // The zero delay still defers the task to a later pass of the UI thread's message queue,
      // after this click returns.
      localCameraMainActivity.getWindow().getDecorView().postDelayed(new FilterPageShowTask(this), 0L);
      return;
    }
    this.activity.stopCapture();
  }
}
