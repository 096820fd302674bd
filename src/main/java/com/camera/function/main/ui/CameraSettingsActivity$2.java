package com.camera.function.main.ui;

import android.view.View;

import androidx.appcompat.R;

/**
 * Repeats the onBackPressed logic exactly; a change to one needs the same change in the other.
 */
final class CameraSettingsActivity$2 implements View.OnClickListener {
   final CameraSettingsActivity activity;

   CameraSettingsActivity$2(CameraSettingsActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(this.activity.getFragmentManager().getBackStackEntryCount() == 1) {
         this.activity.finish();
         this.activity.overridePendingTransition(0, R.anim.btn_checkbox_to_unchecked_icon_null_animation);
      } else {
         this.activity.getFragmentManager().popBackStack();
         this.activity.titleView.setText(this.activity.getResources().getString(2131492960));
      }
   }
}
