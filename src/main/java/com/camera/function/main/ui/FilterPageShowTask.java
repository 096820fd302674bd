/*
 * Switches the screen to the filter page. It clears state, sets the visibility of the surrounding
 * views, refreshes the UI and fixes the focus and lock icons. On the first opening only, it shows
 * a one-time tip dialog styled by FilterTipShowListener.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

final class FilterPageShowTask
  implements Runnable
{
  final FilterPageClickListener outer;

  FilterPageShowTask(FilterPageClickListener owner)
  {
    this.outer = owner;
  }
  
  @Override
  public final void run()
  {
    // State is cleared before any visibility is changed.
    CameraMainActivity.clearState(this.outer.activity);
    this.outer.activity.topView.setVisibility(View.INVISIBLE);
    this.outer.activity.bottomView.setVisibility(View.INVISIBLE);
    this.outer.activity.leftView.setVisibility(View.INVISIBLE);
    // rightView and the status bar are the only views made visible here.
    this.outer.activity.rightView.setVisibility(View.VISIBLE);
    this.outer.activity.centerView.setVisibility(View.INVISIBLE);
    this.outer.activity.sideView.setVisibility(View.INVISIBLE);
    this.outer.activity.hintContainer.setVisibility(View.INVISIBLE);
    this.outer.activity.statusBar.setVisibility(View.VISIBLE);
    this.outer.activity.findViewById(2131231498).setVisibility(View.GONE);
    this.outer.activity.findViewById(2131231016).setVisibility(View.GONE);
    this.outer.activity.findViewById(2131231010).setVisibility(View.GONE);
    // refreshUi runs after every visibility change above.
    this.outer.activity.refreshUi();
    // A locked focus shows the focus ring. During recording only the lock icon is hidden, and
    // otherwise both are left alone.
    if (this.outer.activity.focusLocked)
    {
      this.outer.activity.focusRing.setVisibility(View.VISIBLE);
      this.outer.activity.lockIcon.setVisibility(View.INVISIBLE);
    }
    else if (this.outer.activity.isRecording)
    {
      this.outer.activity.lockIcon.setVisibility(View.INVISIBLE);
    }
    // The key defaults to true, so the tip appears when the key has never been written.
    if (PreferenceManager.getDefaultSharedPreferences(this.outer.activity).getBoolean("preference_first_open_filter", true))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.outer.activity);
      builder.setTitle(this.outer.activity.getResources().getString(2131493062));
      builder.setMessage(this.outer.activity.getResources().getString(2131493061));
      builder.setPositiveButton(this.outer.activity.getResources().getString(2131493079), null);
      AlertDialog dialog = builder.create();
      dialog.setOnShowListener(new FilterTipShowListener(this, dialog));
      dialog.setCancelable(true);
      // Back can dismiss the tip, but a touch outside it cannot.
      dialog.setCanceledOnTouchOutside(false);
      try
      {
        // Any exception from show() is swallowed, and the flag below is still cleared, so the tip
        // is tried only once.
        dialog.show();
      }
      catch (Exception localException) {}
      PreferenceManager.getDefaultSharedPreferences(this.outer.activity).edit().putBoolean("preference_first_open_filter", false).apply();
    }
  }
}
