/*
 * Selects the VGA video size for whichever camera is active. It hides the overlay and sets the
 * mode icon and option icons so the fifth option is highlighted. It then writes the choice under
 * the front or rear keys according to glEssential.facingFront and applies it.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class VgaSizeClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  VgaSizeClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.overlayView.setVisibility(View.GONE);
    this.activity.modeIcon.setImageResource(2131165899);
    this.activity.optionIcon1.setImageResource(2131165887);
    this.activity.optionIcon2.setImageResource(2131165883);
    this.activity.optionIcon3.setImageResource(2131165881);
    this.activity.optionIcon4.setImageResource(2131165885);
    this.activity.optionIcon5.setImageResource(2131165890);
    this.activity.optionText1.setTextColor(-1);
    this.activity.optionText2.setTextColor(-1);
    this.activity.optionText3.setTextColor(-1);
    this.activity.optionText4.setTextColor(-1);
    // Only the fifth label is highlighted; labels 1 to 4 are reset.
    this.activity.optionText5.setTextColor(-256);
    // facingFront selects the key pair: the front camera writes change_front_video_size and
    // front_camera_video_size, the rear camera writes the rear pair. The stored value is
    // video_size_vga either way.
    if (this.activity.glEssential.facingFront)
    {
      // The application and the activity share one package, so both calls reach the same default
      // preferences file.
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_front_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("front_camera_video_size", "video_size_vga").apply();
    }
    else
    {
      PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("change_rear_video_size", true).apply();
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
    }
    // sizeDirty is cleared before the size is applied, as in the UHD listener.
    this.activity.sizeDirty = false;
    CameraMainActivity.applyVideoSize(this.activity);
  }
}
