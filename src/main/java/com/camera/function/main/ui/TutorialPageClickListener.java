/*
 * Handles a click that returns the screen to its plain state. Unless ScreenUtil says to ignore the
 * click, it closes any open overlay and panel and resets the controls. It then hides six layout
 * views plus the focus ring and lock icon, shows the hint container, and refreshes and updates the
 * activity.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ScreenUtil;

final class TutorialPageClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  TutorialPageClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // An ignored click changes nothing, not even the tutorial flag.
    if (ScreenUtil.shouldIgnore(this.activity.context)) {
      return;
    }
    if (this.activity.hasOverlay()) {
      this.activity.closeOverlay();
    }
    if (this.activity.isPanelShowing()) {
      this.activity.hidePanel();
    }
    // resetControls runs after the overlay and panel are closed and before any visibility change
    // below.
    this.activity.resetControls();
    // INVISIBLE keeps these views' layout space. The three found views are GONE and take
    // none.
    this.activity.topView.setVisibility(View.INVISIBLE);
    this.activity.bottomView.setVisibility(View.INVISIBLE);
    this.activity.leftView.setVisibility(View.INVISIBLE);
    this.activity.rightView.setVisibility(View.INVISIBLE);
    this.activity.centerView.setVisibility(View.INVISIBLE);
    this.activity.sideView.setVisibility(View.INVISIBLE);
    this.activity.hintContainer.setVisibility(View.VISIBLE);
    this.activity.refreshUi();
    this.activity.focusRing.setVisibility(View.INVISIBLE);
    this.activity.lockIcon.setVisibility(View.INVISIBLE);
    this.activity.findViewById(2131231498).setVisibility(View.GONE);
    this.activity.findViewById(2131231016).setVisibility(View.GONE);
    this.activity.findViewById(2131231010).setVisibility(View.GONE);
    // Message 10001 is shown at most once: only for the rear camera, only while not recording, and
    // the flag is cleared right after so later clicks skip it.
    if ((!this.activity.glEssential.facingFront) && (this.activity.showTutorial) && (!this.activity.isRecording))
    {
      this.activity.showMessage(10001);
      this.activity.showTutorial = false;
    }
    // updateState runs last, after all visibility changes and the refreshUi call above.
    this.activity.updateState();
  }
}
