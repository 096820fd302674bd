/*
 * Handles a tap on the HD video size option. It hides the overlay, redraws the mode icon and the
 * five option icons, and gives option 3's label a different text color from the other four. It
 * then stores HD as the video size for the camera that glEssential reports as active, clears
 * sizeDirty and asks the activity to apply the size.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class HdSizeClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  HdSizeClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.overlayView.setVisibility(View.GONE);
    this.activity.modeIcon.setImageResource(2131165880);
    this.activity.optionIcon1.setImageResource(2131165887);
    this.activity.optionIcon2.setImageResource(2131165883);
    this.activity.optionIcon3.setImageResource(2131165882);
    this.activity.optionIcon4.setImageResource(2131165885);
    this.activity.optionIcon5.setImageResource(2131165889);
    this.activity.optionText1.setTextColor(-1);
    this.activity.optionText2.setTextColor(-1);
    this.activity.optionText3.setTextColor(-256);
    this.activity.optionText4.setTextColor(-1);
    this.activity.optionText5.setTextColor(-1);
    // facingFront picks which pair of keys is written. Each pair raises a change flag through the
    // application context and stores the size value through the activity.
    if (this.activity.glEssential.facingFront)
    {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_hd").apply();
    }
    else
    {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_hd").apply();
    }
    // sizeDirty is cleared before applyVideoSize is called, not after. Because apply() updates the
    // in-memory preferences at once, the new size value is already readable when applyVideoSize
    // runs.
    this.activity.sizeDirty = false;
    CameraMainActivity.applyVideoSize(this.activity);
  }
}
