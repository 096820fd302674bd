/*
 * Opens ImageProductionActivity from the home page after setting "is_need_to_show_ad" to true,
 * with the same 500 ms debounce on the home activity's shared lastClickTime. It works like the
 * image-edit listener except that it never writes "from_homepage_edit", so that preference keeps
 * whatever value it already had.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.R;

import com.image.singleselector.ImageProductionActivity;

final class ImageProductionClickListener implements View.OnClickListener {
    final CameraHomePageActivity activity;

    ImageProductionClickListener(CameraHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // For example, a click 300 ms after the last accepted one is dropped and leaves
        // lastClickTime unchanged; a click at 600 ms goes through and resets it.
        if (System.currentTimeMillis() - activity.lastClickTime > 500) {
            //广告
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_need_to_show_ad", true).apply();
            //进相册
            Intent intentGallery = new Intent(activity, ImageProductionActivity.class);
            intentGallery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager manager = activity.getPackageManager();
            ResolveInfo resolveInfo = manager.resolveActivity(intentGallery, 0);
            if (resolveInfo != null) {
                activity.startActivity(intentGallery);
                activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
            }

            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
