/*
 * Dismisses the overlay, repaints the five size options, and stores the square video size for
 * whichever camera glEssential reports as facing. It then hands off to the static
 * CameraMainActivity.applyVideoSize to act on the stored value.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class SquareSizeClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  SquareSizeClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  /**
   * Selects the 1:1 size and highlights option 4. sizeDirty is cleared before applyVideoSize runs,
   * after both preference writes.
   */
  @Override
  public final void onClick(View paramView)
  {
    this.activity.overlayView.setVisibility(View.GONE);
    this.activity.modeIcon.setImageResource(2131165860);
    this.activity.optionIcon1.setImageResource(2131165887);
    this.activity.optionIcon2.setImageResource(2131165883);
    this.activity.optionIcon3.setImageResource(2131165881);
    this.activity.optionIcon4.setImageResource(2131165886);
    this.activity.optionIcon5.setImageResource(2131165889);
    // In ARGB, -1 is 0xFFFFFFFF, which is opaque white, and -256 is 0xFFFFFF00, which is opaque
    // yellow. So labels 1, 2, 3 and 5 reset to white and label 4 is marked.
    this.activity.optionText1.setTextColor(-1);
    this.activity.optionText2.setTextColor(-1);
    this.activity.optionText3.setTextColor(-1);
    this.activity.optionText4.setTextColor(-256);
    this.activity.optionText5.setTextColor(-1);
    // frontCamera picks the key pair. The other camera's stored size is left untouched.
    if (this.activity.glEssential.facingFront)
    {
      // The change flag is written through the application context and the size through the
      // activity. Both resolve to the default SharedPreferences file, and each apply() queues its
      // own asynchronous write.
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_1_1").apply();
    }
    else
    {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_1_1").apply();
    }
    this.activity.sizeDirty = false;
    CameraMainActivity.applyVideoSize(this.activity);
  }
}
