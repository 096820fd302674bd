/*
 * Toggles the colour-temperature panel, unless ClickGuardUtils blocks the click.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ClickGuardUtils;

final class ColorTempClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  ColorTempClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (ClickGuardUtils.isBlocked(CameraApplication.channelName)) {
      return;
    }
    // A second click while the button is selected closes the panel.
    if (this.activity.colorTempButton.isSelected())
    {
      this.activity.hideColorTemperature();
      return;
    }
    // Any other open overlay is closed before the panel is shown.
    if (this.activity.hasOverlay()) {
      this.activity.closeOverlay();
    }
    this.activity.colorTempButton.setSelected(true);
    this.activity.colorTempButton.setImageResource(2131166069);
    this.activity.findViewById(2131231416).setVisibility(View.VISIBLE);
  }
}
