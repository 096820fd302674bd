/*
 * Cycles the collage mode on each click of the collage button, shows the matching icon, and then
 * pushes the new mode to the collage view. The activity's collageMode field is the single shared
 * state: this listener writes it, and CollageHelper.update copies it into collageFlag for the
 * view.
 */
package com.camera.function.main.ui;

import android.view.View;

import androidx.constraintlayout.widget.R;

final class CollageModeClickListener
  implements View.OnClickListener
{
  final CameraMainActivity activity;

  CollageModeClickListener(CameraMainActivity paramCameraMainActivity)
  {
    this.activity = paramCameraMainActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The branches form the cycle 0 → 1 → 2 → 3 → 0. For example, mode 2 becomes 3. A mode outside
    // 0..3 matches no branch and stays as it is, but it is still pushed below.
    if (this.activity.collageMode == 2)
    {
      this.activity.collageMode = 3;
      this.activity.collageButton.setImageResource(R.drawable.ic_collage_nine);
    }
    else if (this.activity.collageMode == 3)
    {
      this.activity.collageMode = 0;
      this.activity.collageButton.setImageResource(R.drawable.ic_collage_single);
    }
    else if (this.activity.collageMode == 0)
    {
      this.activity.collageMode = 1;
      this.activity.collageButton.setImageResource(R.drawable.ic_collage_two);
    }
    else if (this.activity.collageMode == 1)
    {
      this.activity.collageMode = 2;
      this.activity.collageButton.setImageResource(R.drawable.ic_collage_four);
    }
    CollageHelper localCollageHelper = this.activity.collageHelper;
    // update() must run before collageFlag is read, or the view would get the previous mode.
    localCollageHelper.update();
    localCollageHelper.collageView.setCollageFlag(localCollageHelper.collageFlag);
  }
}
