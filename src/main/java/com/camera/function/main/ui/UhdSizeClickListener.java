/*
 * Selects the UHD video size for the rear camera. It hides the overlay, sets the mode icon and the
 * five option icons so the first option is highlighted, stores the choice in preferences, and
 * applies it through the activity.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class UhdSizeClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  UhdSizeClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.overlayView.setVisibility(View.GONE);
    this.activity.modeIcon.setImageResource(2131165898);
    this.activity.optionIcon1.setImageResource(2131165888);
    this.activity.optionIcon2.setImageResource(2131165883);
    this.activity.optionIcon3.setImageResource(2131165881);
    this.activity.optionIcon4.setImageResource(2131165885);
    this.activity.optionIcon5.setImageResource(2131165889);
    // Only the first label gets the highlight colour; the other four are reset, which clears any
    // earlier highlight.
    this.activity.optionText1.setTextColor(-256);
    this.activity.optionText2.setTextColor(-1);
    this.activity.optionText3.setTextColor(-1);
    this.activity.optionText4.setTextColor(-1);
    this.activity.optionText5.setTextColor(-1);
    // Only the rear-camera keys are written here. The application and the activity share one
    // package, so both calls reach the same default preferences file.
    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();
    // sizeDirty is cleared before applyVideoSize runs.
    this.activity.sizeDirty = false;
    CameraMainActivity.applyVideoSize(this.activity);
  }
}
