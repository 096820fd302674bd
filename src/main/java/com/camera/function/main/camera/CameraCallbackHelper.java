package com.camera.function.main.camera;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes setting changes from the screen to the camera. While a capture holds the camera
 * ({@link #enabled} false) changes wait, and are applied on {@link #flush()} or when the capture
 * finishes. Callers synchronize on the helper around {@link #enabled} checks.
 */
public class CameraCallbackHelper {
    public boolean enabled = true;
    private final CameraHelper cameraHelper;
    private final SharedPreferences preferences;
    private final List<Runnable> waiting = new ArrayList<>();

    /** The zoom step the screen's zoom bars count from: a bar's progress is added to it. */
    public static class EngineConfig {
        public int value;
    }

    public CameraCallbackHelper(CameraHelper cameraHelper, SharedPreferences preferences) {
        this.cameraHelper = cameraHelper;
        this.preferences = preferences;
    }

    public synchronized EngineConfig getConfig() {
        if (cameraHelper.camera == null) {
            return null;
        }
        EngineConfig config = new EngineConfig();
        // the camera's lowest zoom step, so that progress p on a bar is zoom step p
        config.value = 0;
        return config;
    }

    /** Sets the camera's zoom step; a step out of the camera's range throws RuntimeException. */
    public synchronized void setValue(int value) {
        cameraHelper.setZoomIndex(value);
    }

    /** Sets a zoom step the engine has accepted (CameraGlEssential.canSet). */
    public void applyValue(int value) {
        post(() -> setValue(value));
    }

    /** The stored scene, white balance, colour and ISO go to the camera (held while a capture runs). */
    public void onSettingsChanged() {
        post(() -> cameraHelper.applySettings(preferences.getString("preference_scene", "auto"),
                preferences.getString("preference_white_balance", "auto"),
                preferences.getString("preference_color", "none"),
                preferences.getString("preference_iso", "auto")));
    }

    /** Applies a change to the camera now, or holds it while a capture runs. */
    public synchronized void post(Runnable change) {
        if (enabled) {
            change.run();
        } else {
            waiting.add(change);
        }
    }

    /** Applies the held changes now. */
    public synchronized void flush() {
        for (Runnable change : waiting) {
            change.run();
        }
        waiting.clear();
    }

    public synchronized void onCaptureFinished() {
        enabled = true;
        flush();
    }

    /** The option chosen on the camera screen's option row (0, 15 or 30). */
    public int option;

    public synchronized void onOptionSelected(int option) {
        this.option = option;
    }

    /** Sets the camera's flash mode ("flash_off", "flash_torch", ...). */
    public void onFlashModeChanged(String mode) {
        post(() -> cameraHelper.setFlashMode(mode));
    }
}
