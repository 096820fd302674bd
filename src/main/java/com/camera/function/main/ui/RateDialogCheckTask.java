/*
 * Decides from values in the default SharedPreferences whether to show the rate dialog through
 * RateDialogHelper. Nothing happens until more than 43200 seconds have passed since
 * first_record_enter_app_time. If the ad flag is set at that point, the timer restarts instead.
 * Otherwise the first showing is marked with its own flag, and later showings set
 * other_show_mix_rate_dialog. After a return from the rate page, flagged by
 * click_btn_to_rate_back_time_less_10_s, the dialog waits for a 48-hour gap.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;

import com.base.common.update.RateDialogHelper;

final class RateDialogCheckTask implements Runnable {
    final CameraMainActivity activity;

    RateDialogCheckTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Only consider the rate dialog once 12 hours have passed since the recorded first start
        long second = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("first_record_enter_app_time", 0L)) / 1000L;
        // A missing start time reads as 0, so the elapsed seconds count from the epoch and the
        // check passes at once.
        if (second > 43200L) {
            if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_the_app_had_show_ad", false)) {
                // The flag is written before showing, so this first dialog appears at most once, and
                // in its run no other follows.
                if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("first_show_mix_rate_dialog", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("first_show_mix_rate_dialog", true).apply();
                    RateDialogHelper.show(this.activity, true);
                } else if (!PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("click_btn_to_rate_back_time_less_10_s", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("other_show_mix_rate_dialog", true).apply();
                    RateDialogHelper.show(this.activity, true);
                } else {
                    // Ask again once 48 hours have passed since the last return from the rate page
                    if (((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.activity).getLong("click_btn_to_rate_back_time", System.currentTimeMillis())) / 1000L) > 172800L) {
                        // A missing return time defaults to now, which gives 0 seconds, so nothing
                        // shows. After a showing, the flag is cleared and the time is reset, so
                        // later runs fall back to the branch that shows on every run.
                        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("other_show_mix_rate_dialog", true).apply();
                        RateDialogHelper.show(this.activity, true);
                        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("click_btn_to_rate_back_time_less_10_s", false).apply();
                        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("click_btn_to_rate_back_time", System.currentTimeMillis()).apply();
                    }

                }
            } else {
                // The start time is reset to now, which pushes the next possible showing 12 hours
                // out, and the return flag is cleared.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("first_record_enter_app_time",
                        System.currentTimeMillis()).apply();
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("click_btn_to_rate_back_time_less_10_s", false).apply();
            }
        }

    }
}
