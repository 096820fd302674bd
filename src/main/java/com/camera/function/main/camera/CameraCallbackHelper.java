package com.camera.function.main.camera;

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
    private final List<Runnable> waiting = new ArrayList<>();

    /** The camera's zoom as the screen's controls count it. */
    public static class EngineConfig {
        public int value;
    }

    public CameraCallbackHelper(CameraHelper cameraHelper) {
        this.cameraHelper = cameraHelper;
    }

    public synchronized EngineConfig getConfig() {
        if (cameraHelper.camera == null) {
            return null;
        }
        EngineConfig config = new EngineConfig();
        config.value = cameraHelper.camera.getParameters().getZoom();
        return config;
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

    /** Sets the camera's flash mode ("flash_off", "flash_torch", ...). */
    public void onFlashModeChanged(String mode) {
        post(() -> cameraHelper.setFlashMode(mode));
    }
}
