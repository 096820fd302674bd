package com.camera.function.main.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * The camera device, over android.hardware.Camera: open by facing, preview with a PreviewCallback
 * (NV21 frames), flash mode, zoom, focus areas, exposure and a picture. Callers synchronize on the
 * helper around use of the camera.
 */
public class CameraHelper {
    public boolean isOpened;
    /** True while an autofocus run started by {@link #autoFocus()} has not reported back. */
    public volatile boolean focusing;
    public Camera camera;
    public int cameraId = -1;
    /** Clockwise angle of the camera image against the device's natural orientation. */
    public int orientation;
    public boolean facingFront;
    /** The area of the last setFocusAreas, in the camera's focus coordinates (-1000..1000). */
    public Rect focusArea;

    /** Opens the first camera with the given facing. False when the device has none. */
    public synchronized boolean open(boolean front) {
        release();
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
                cameraId = id;
                orientation = info.orientation;
                facingFront = front;
                isOpened = camera != null;
                return isOpened;
            }
        }
        return false;
    }

    /** Starts the preview in NV21 frames, drawn into the texture when there is one. */
    public synchronized void startPreview(SurfaceTexture texture, Camera.PreviewCallback callback) throws IOException {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        if (texture != null) {
            camera.setPreviewTexture(texture);
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public synchronized Camera.Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        isOpened = false;
        focusing = false;
    }

    /** Mode "flash_off", "flash_auto", "flash_on" or "flash_torch"; set when the camera supports it. */
    public synchronized void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = mode.substring(mode.indexOf('_') + 1);
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    /** Zooms to the supported step closest to the ratio (1.0 = no zoom). */
    public synchronized void setZoom(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        int wanted = Math.round(ratio * 100);
        int best = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(best) - wanted)) {
                best = i;
            }
        }
        parameters.setZoom(best);
        camera.setParameters(parameters);
    }

    /** Current zoom as a ratio (1.0 = no zoom). */
    public synchronized float getZoom() {
        if (camera == null) {
            return 1.0F;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return 1.0F;
        }
        return parameters.getZoomRatios().get(parameters.getZoom()) / 100.0F;
    }

    /** Meters and focuses on the areas; false when the camera takes no focus areas. */
    public synchronized boolean setFocusAreas(List<Camera.Area> areas) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() <= 0) {
            return false;
        }
        parameters.setFocusAreas(areas);
        focusArea = areas.get(0).rect;
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        return true;
    }

    /** Runs one autofocus; {@link #focusing} holds until the camera reports. */
    public synchronized void autoFocus() {
        if (camera == null) {
            return;
        }
        focusing = true;
        camera.autoFocus((success, cam) -> focusing = false);
    }

    public synchronized void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
        focusing = false;
    }

    /** Exposure compensation in the camera's steps, kept within its range. */
    public synchronized void setExposureCompensation(int index) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        index = Math.max(parameters.getMinExposureCompensation(), Math.min(parameters.getMaxExposureCompensation(), index));
        parameters.setExposureCompensation(index);
        camera.setParameters(parameters);
    }

    public synchronized int getMaxExposureCompensation() {
        return camera == null ? 0 : camera.getParameters().getMaxExposureCompensation();
    }

    /** Takes a picture; the JPEG bytes go to the callback, then the preview runs again. */
    public synchronized void takePicture(Camera.PictureCallback jpegCallback) {
        if (camera != null) {
            camera.takePicture(null, null, (data, cam) -> {
                jpegCallback.onPictureTaken(data, cam);
                cam.startPreview();
            });
        }
    }

    /** Zoom step (0..max zoom); the camera rejects a step out of its range. */
    public synchronized void setZoomIndex(int index) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom(index);
        camera.setParameters(parameters);
    }

    /** Focus mode as the camera names it (e.g. "auto"); set when the camera supports it. */
    public synchronized void setFocusMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFocusModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Scene, white balance, colour effect and ISO, each set when the camera supports it. */
    public synchronized void applySettings(String scene, String whiteBalance, String color, String iso) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (supports(parameters.getSupportedSceneModes(), scene)) {
            parameters.setSceneMode(scene);
        }
        if (supports(parameters.getSupportedWhiteBalance(), whiteBalance)) {
            parameters.setWhiteBalance(whiteBalance);
        }
        if (supports(parameters.getSupportedColorEffects(), color)) {
            parameters.setColorEffect(color);
        }
        if (supports(getSupportedIsoValues(parameters), iso)) {
            parameters.set("iso", iso);
        }
        camera.setParameters(parameters);
    }

    /** The ISO values the camera reports ("iso-values"), null when it reports none. */
    public static List<String> getSupportedIsoValues(Camera.Parameters parameters) {
        String values = parameters.get("iso-values");
        return values == null ? null : java.util.Arrays.asList(values.split(","));
    }

    private static boolean supports(List<String> supported, String value) {
        return supported != null && supported.contains(value);
    }
}
