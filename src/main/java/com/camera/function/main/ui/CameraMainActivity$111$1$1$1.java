package com.camera.function.main.ui;

import android.view.View;

/**
 * Positive-button listener: closes the dialog itself.
 */
final class CameraMainActivity$111$1$1$1
  implements View.OnClickListener
{
  final CameraMainActivity$111$1$1 outer;

  CameraMainActivity$111$1$1$1(CameraMainActivity$111$1$1 param1)
  {
    this.outer = param1;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.outer.dialog.dismiss();
  }
}
