/*
 * Opens CameraMainActivity from the home screen when a click comes more than 500 ms after the
 * activity's last recorded click; quicker clicks are ignored. It starts the screen in a new task
 * with a custom enter animation only if PackageManager resolves the intent, and it swallows any
 * exception. The shared lastClickTime is updated after every accepted click, even if nothing
 * started.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.appcompat.R;

final class CameraClickListener implements View.OnClickListener {
    final CameraHomePageActivity activity;

    CameraClickListener(CameraHomePageActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        if (System.currentTimeMillis() - activity.lastClickTime > 500) {
            try {
                Intent intentCameraMain = new Intent(activity, CameraMainActivity.class);
                intentCameraMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager manager = activity.getPackageManager();
                ResolveInfo resolveInfo = manager.resolveActivity(intentCameraMain, 0);
                if (resolveInfo != null) {
                    activity.startActivity(intentCameraMain);
                    activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                }
            } catch (Exception e) {
            }
            activity.lastClickTime = System.currentTimeMillis();
        }
    }

}
