/*
 * Dismisses the hint view on tap. Pending callbacks on glEssential's helper are flushed first;
 * then, unless permission is denied, the hint is hidden, message 273 is cancelled and the click
 * time is stored.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.PermissionCheckUtils;

final class HintDismissClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  HintDismissClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if ((this.activity.glEssential != null) && (this.activity.glEssential.callbackHelper != null)) {
      this.activity.glEssential.callbackHelper.flush();
    }
    // The flush above still happens when permission is denied. Only the dismissal is skipped, so
    // the hint stays visible.
    if (PermissionCheckUtils.isDenied(this.activity.context)) {
      return;
    }
    this.activity.hintView.setVisibility(View.GONE);
    this.activity.handler.removeMessages(273);
    this.activity.lastClickTime = System.currentTimeMillis();
  }
}
