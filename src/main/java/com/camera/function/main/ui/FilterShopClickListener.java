/*
 * Opens the filter shop from the home page. It first stores "mix_open_filter_store" as true, then
 * starts FilterShopActivity in a new task with a custom enter animation if PackageManager resolves
 * the intent. Unlike the camera and image listeners, it has no 500 ms debounce and never touches
 * lastClickTime, and it swallows any exception.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.R;

import com.edit.imageeditlibrary.editimage.FilterShop.FilterShopActivity;

final class FilterShopClickListener implements View.OnClickListener {

    final CameraHomePageActivity activity;

    FilterShopClickListener(CameraHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The flag is written before the resolve check, so it stays true even when the
            // activity does not resolve or fails to start.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("mix_open_filter_store", true).apply();

            Intent intentFilterShop = new Intent(activity, FilterShopActivity.class);
            intentFilterShop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager manager = activity.getPackageManager();
            ResolveInfo resolveInfo = manager.resolveActivity(intentFilterShop, 0);
            if (resolveInfo != null) {
                activity.startActivity(intentFilterShop);
                activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
            }

        } catch (Exception e) {
        }
    }
}
