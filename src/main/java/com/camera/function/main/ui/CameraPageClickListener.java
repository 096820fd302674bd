/*
 * Handles a click that switches the activity's page, unless ConnectionUtil reports the current
 * channel as blocked. It closes any open panel, resets controls and swaps which views are shown.
 * It prepares the camera and then the gallery through static activity calls, then sets the lock
 * icon and focus ring from the recording and focus-lock flags.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ConnectionUtil;

final class CameraPageClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  CameraPageClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    CameraMainActivity localCameraMainActivity = this.activity;
    if (ConnectionUtil.isBlocked(CameraApplication.channelName)) {
      return;
    }
    // hidePanel is called only while the panel is showing, so a closed panel is left alone.
    if (localCameraMainActivity.isPanelShowing()) {
      localCameraMainActivity.hidePanel();
    }
    localCameraMainActivity.resetControls();
    localCameraMainActivity.rightView.setVisibility(View.INVISIBLE);
    localCameraMainActivity.topView.setVisibility(View.VISIBLE);
    localCameraMainActivity.hintContainer.setVisibility(View.INVISIBLE);
    CameraMainActivity.prepareCamera(localCameraMainActivity);
    localCameraMainActivity.centerView.setVisibility(View.INVISIBLE);
    localCameraMainActivity.sideView.setVisibility(View.VISIBLE);
    CameraMainActivity.prepareGallery(localCameraMainActivity);
    // Recording wins over focus lock: the lock icon is shown, the ring is hidden and focusLocked
    // is not checked. With neither flag set, focusRing keeps its earlier visibility.
    if (localCameraMainActivity.isRecording)
    {
      localCameraMainActivity.lockIcon.setVisibility(View.VISIBLE);
      localCameraMainActivity.focusRing.setVisibility(View.INVISIBLE);
      return;
    }
    if (localCameraMainActivity.focusLocked)
    {
      localCameraMainActivity.focusRing.setVisibility(View.INVISIBLE);
      return;
    }
  }
}
