package com.base.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * The rate prompt. Rating opens this app's store page and records the time of that click under
 * "click_btn_to_rate_back_time", with "click_btn_to_rate_back_time_less_10_s" set, so the camera
 * screen asks again only 48 hours later; "Later" just closes it.
 */
public class RateDialogHelper {

    /** always is true at every call; its meaning is not visible in the callers. */
    public static void show(final Activity activity, boolean always) {
        new AlertDialog.Builder(activity)
                .setMessage("Enjoying the camera? Please rate us!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putLong("click_btn_to_rate_back_time", System.currentTimeMillis())
                                .putBoolean("click_btn_to_rate_back_time_less_10_s", true).apply();
                        AppUpdater.openAppStore(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
