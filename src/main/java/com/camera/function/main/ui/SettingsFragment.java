package com.camera.function.main.ui;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.camera.function.main.R;

/**
 * The settings screen's preferences: those the camera code reads from the default
 * SharedPreferences. Only what applies stays: the open camera's video size and flash
 * (isCameraFacingFront), and no video size in collage mode (isCollageMode).
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_preferences);
        // The video sizes' defaults are the ones the camera uses when nothing is stored: they
        // depend on the device memory (MiB).
        long memory = CameraApplication.getTotalMemoryMb();
        setDefault("front_camera_video_size", memory <= 1024L ? "video_size_vga" : "video_size_hd");
        setDefault("rear_camera_video_size", memory <= 1024L ? "video_size_vga"
                : memory <= 2048L ? "video_size_hd" : "video_size_fhd");

        boolean facingFront = getArguments().getBoolean("isCameraFacingFront", false);
        boolean collageMode = getArguments().getBoolean("isCollageMode", false);
        PreferenceScreen screen = getPreferenceScreen();
        screen.removePreference(findPreference(facingFront ? "rear_camera_video_size" : "front_camera_video_size"));
        screen.removePreference(findPreference(facingFront ? "preference_flash" : "preference_front_flash"));
        if (collageMode) {
            screen.removePreference(findPreference(facingFront ? "front_camera_video_size" : "rear_camera_video_size"));
        }
    }

    private void setDefault(String key, String value) {
        ListPreference preference = (ListPreference) findPreference(key);
        if (preference.getValue() == null) {
            preference.setValue(value);
        }
    }
}
