/*
 * Turns the colour-temperature seek bar's progress into a signed temperature shift for the GL
 * preview. It saves the progress unless the activity is in temporary mode.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.module.ColorTemperatureSeekBar;

final class ColorTemperatureListener implements ColorTemperatureSeekBar.OnValueChangeListener {
    final CameraMainActivity mainActivity;

    ColorTemperatureListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onValueChanged(int progress) {

        // Progress 50 is neutral; the lower half maps to -0.3..0, the upper half to 0..0.6
        if (progress < 50) {
            // For example, progress 25 gives 3 * -25 / 500 = -0.15 and progress 75 gives 3 * 25 /
            // 250 = 0.3. The upper half uses the smaller divisor, so its range is twice as wide.
            mainActivity.glEssential.setColorTemperature((float) (3 * (progress - 50)) / 500.0F);
        } else {
            mainActivity.glEssential.setColorTemperature((float) (3 * (progress - 50)) / 250.0F);
        }

        // In temporary mode the preview still changes but the stored value does not, so the saved
        // setting stays as it was.
        if (!mainActivity.isTemporaryMode()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mainActivity).edit();
            editor.putInt("preference_color_temperature_value", progress);
            editor.apply();
        }

    }
}
