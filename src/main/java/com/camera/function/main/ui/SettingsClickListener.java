/*
 * Opens CameraSettingsActivity in a new task with a custom enter animation when a click comes more
 * than 500 ms after the home activity's lastClickTime. It starts only if PackageManager resolves
 * the intent, and lastClickTime is updated after each accepted click whether or not the screen
 * opened. No exception handling wraps the start.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.appcompat.R;

final class SettingsClickListener implements View.OnClickListener {
    final CameraHomePageActivity activity;

    SettingsClickListener(CameraHomePageActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.lastClickTime > 500) {
            Intent intentSetting = new Intent(activity, CameraSettingsActivity.class);
            intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager manager = activity.getPackageManager();
            ResolveInfo resolveInfo = manager.resolveActivity(intentSetting, 0);
            if (resolveInfo != null) {
                activity.startActivity(intentSetting);
                activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
            }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
