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
    if (ScreenUtil.shouldIgnore(this.activity.context)) {
      return;
    }
    // Any overlay and panel is closed before reset, so nothing stays on top of the hint.
    if (this.activity.hasOverlay()) {
      this.activity.closeOverlay();
    }
    if (this.activity.isPanelShowing()) {
      this.activity.hidePanel();
    }
    this.activity.resetControls();
    // 4 (INVISIBLE) keeps these views' layout space. The three found views use 8 (GONE) and take
    // none.
    this.activity.topView.setVisibility(4);
    this.activity.bottomView.setVisibility(4);
    this.activity.leftView.setVisibility(4);
    this.activity.rightView.setVisibility(4);
    this.activity.centerView.setVisibility(4);
    this.activity.sideView.setVisibility(4);
    this.activity.hintContainer.setVisibility(0);
    this.activity.refreshUi();
    this.activity.focusRing.setVisibility(4);
    this.activity.lockIcon.setVisibility(4);
    this.activity.findViewById(2131231498).setVisibility(8);
    this.activity.findViewById(2131231016).setVisibility(8);
    this.activity.findViewById(2131231010).setVisibility(8);
    // The tutorial message shows only once, on the rear camera and when not recording; clearing
    // showTutorial stops repeats.
    if ((!this.activity.glEssential.facingFront) && (this.activity.showTutorial) && (!this.activity.isRecording))
    {
      this.activity.showMessage(10001);
      this.activity.showTutorial = false;
    }
    this.activity.updateState();
  }
}
