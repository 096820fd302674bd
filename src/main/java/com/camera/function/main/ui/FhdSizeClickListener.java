/*
 * Handles picking the FHD video size from the size menu. It closes the overlay, updates the mode
 * and option icons and text colours, and records the FHD size for the camera that is facing the
 * user. It then asks the activity to apply the video size.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class FhdSizeClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  FhdSizeClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  /**
   * Selects the FHD size and highlights option 2 in yellow (-256), with the others white (-1). The
   * overlay is GONE, so it takes no layout space.
   */
  @Override
  public final void onClick(View paramView)
  {
    this.activity.overlayView.setVisibility(View.GONE);
    // The icons and colours are set before the preferences are written, so the menu reflects the
    // choice right away.
    this.activity.modeIcon.setImageResource(2131165876);
    this.activity.optionIcon1.setImageResource(2131165887);
    this.activity.optionIcon2.setImageResource(2131165884);
    this.activity.optionIcon3.setImageResource(2131165881);
    this.activity.optionIcon4.setImageResource(2131165885);
    this.activity.optionIcon5.setImageResource(2131165889);
    this.activity.optionText1.setTextColor(-1);
    this.activity.optionText2.setTextColor(-256);
    this.activity.optionText3.setTextColor(-1);
    this.activity.optionText4.setTextColor(-1);
    this.activity.optionText5.setTextColor(-1);
    // Front and rear cameras keep separate keys. Each write also sets a flag saying the size for
    // that facing was changed.
    if (this.activity.glEssential.facingFront)
    {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_fhd").apply();
    }
    else
    {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_fhd").apply();
    }
    // The preferences are already applied in memory at this point, so applyVideoSize runs after
    // the FHD choice is stored.
    this.activity.sizeDirty = false;
    CameraMainActivity.applyVideoSize(this.activity);
  }
}
