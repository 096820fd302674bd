package com.camera.function.main.glessential;

import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.camera.function.main.camera.CameraCallbackHelper;
import com.camera.function.main.camera.CameraHelper;
import com.camera.function.main.filter.core.ColorMatrixFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera engine of the camera screen: the camera device (CameraHelper), the settings bridge
 * (CameraCallbackHelper) and the preview renderer (GLRender) behind the preview view. It opens the
 * camera with the chosen facing, feeds the preview frames to the renderer and turns taps on the
 * preview into focus requests.
 */
public class CameraGlEssential extends GLEssential {
    public static boolean sIsBusy;
    public int mode;
    public CameraCallbackHelper callbackHelper;
    public CameraHelper cameraHelper;
    public GLRender glRender;
    /** True while the camera is closed (the screen is in the background or switching cameras). */
    public boolean isPaused = true;
    public boolean facingFront;
    /** True when the last tap set a focus area on the camera. */
    public boolean isFocusing;
    /** Maps the camera's focus coordinates (-1000..1000) to preview view coordinates. */
    public final Matrix previewMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public int focusX;
    public int focusY;
    /** While a recording is paused: when the pause began (ms); after it: the pause's length. */
    public long pauseStartTime;
    /** Time the running recording spent paused (ms). */
    public long totalPausedTime;
    /**
     * What the open camera reports as supported (null when it reports none): flash modes as
     * "flash_" + mode, focus modes as "focus_mode_" + mode, the others as the camera names them.
     */
    public List<String> flashModes, whiteBalanceModes, toneModes, isoModes, focusModes, sceneModes;
    /** Exposure compensation: the size of one step in EV and the range in steps. */
    public float exposureStep;
    public int minExposure, maxExposure;
    /** The camera's highest zoom step (the lowest is 0). */
    public int maxZoom;

    private final GLRootView rootView;
    private final boolean drawsWithGl;
    private TouchListener touchListener;
    private GestureListener gestureListener;
    private FocusAreaListener focusAreaListener;
    private ColorMatrixFilter temperatureFilter;

    /** Taps on the preview. */
    public interface TouchListener {
        void onTouchFocus(MotionEvent event);

        void hidePreviewPanel();
    }

    /** Swipes on the preview. */
    public interface GestureListener {
        void onFlashAutoSelected();

        void onFlashOnSelected();

        void onExposureDown();

        void onExposureDownReset();

        void onExposureUp();

        void onExposureUpReset();
    }

    /** Told the tapped focus area, in preview view coordinates, when a focus run starts on it. */
    public interface FocusAreaListener {
        void onFocusArea(RectF area);
    }

    public CameraGlEssential(GLRootView rootView) {
        this.rootView = rootView;
        cameraHelper = new CameraHelper();
        callbackHelper = new CameraCallbackHelper(cameraHelper, PreferenceManager.getDefaultSharedPreferences(rootView.getContext()));
        glRender = new GLRender();
        rootView.render = glRender;
        drawsWithGl = rootView.supportsGles2();
        if (drawsWithGl) {
            glRender.attach(rootView, this::onSurfaceReady);
            rootView.setRender(glRender);
        }
        GestureDetector detector = new GestureDetector(rootView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onTouchFocus(e);
                }
                return true;
            }

            // a swipe along the preview selects the next (leftwards) or previous capture mode
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (gestureListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    gestureListener.onExposureDown();
                } else {
                    gestureListener.onExposureUp();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.hidePreviewPanel();
                }
            }
        });
        rootView.setOnTouchListener((view, event) -> detector.onTouchEvent(event));
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setFocusAreaListener(FocusAreaListener focusAreaListener) {
        this.focusAreaListener = focusAreaListener;
    }

    /** Opens the camera with the current facing and starts its preview; false when it cannot open. */
    public synchronized boolean resume() {
        if (!isPaused) {
            return true;
        }
        try {
            if (!cameraHelper.open(facingFront)) {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
        // the preview and photos are upright in the screen's portrait orientation; the front
        // camera is shown mirrored
        glRender.setFrameOrientation(cameraHelper.orientation, facingFront);
        readSupportedValues(cameraHelper.camera.getParameters());
        isPaused = false;
        if (!drawsWithGl || glRender.getSurfaceTexture() != null) {
            startPreview();
        }
        return true;
    }

    public synchronized void pause() {
        cameraHelper.release();
        isPaused = true;
    }

    /** Reopens the camera, e.g. with the other facing. */
    public synchronized boolean restart() {
        pause();
        return resume();
    }

    public void release() {
        pause();
        glRender.release();
    }

    private synchronized void onSurfaceReady() {
        if (!isPaused) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            final Camera.Size size = cameraHelper.getPreviewSize();
            cameraHelper.startPreview(glRender.getSurfaceTexture(),
                    (data, camera) -> glRender.onPreviewFrame(data, size.width, size.height));
        } catch (IOException | RuntimeException e) {
            pause();
        }
    }

    private void readSupportedValues(Camera.Parameters parameters) {
        flashModes = prefixed("flash_", parameters.getSupportedFlashModes());
        whiteBalanceModes = parameters.getSupportedWhiteBalance();
        toneModes = parameters.getSupportedColorEffects();
        isoModes = CameraHelper.getSupportedIsoValues(parameters);
        focusModes = prefixed("focus_mode_", parameters.getSupportedFocusModes());
        sceneModes = parameters.getSupportedSceneModes();
        exposureStep = parameters.getExposureCompensationStep();
        minExposure = parameters.getMinExposureCompensation();
        maxExposure = parameters.getMaxExposureCompensation();
        maxZoom = parameters.getMaxZoom();
    }

    private static List<String> prefixed(String prefix, List<String> values) {
        if (values == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String value : values) {
            result.add(prefix + value);
        }
        return result;
    }

    /** True when the open camera has the zoom step. */
    public synchronized boolean canSet(int zoomIndex) {
        Camera camera = cameraHelper.camera;
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        return parameters.isZoomSupported() && zoomIndex >= 0 && zoomIndex <= parameters.getMaxZoom();
    }

    /** Current zoom as a ratio (1.0 = no zoom). */
    public float getZoomValue() {
        return cameraHelper.getZoom();
    }

    /**
     * Sets a stored focus mode ("focus_mode_" + the camera's name for it); cancel first drops a
     * running autofocus, focusNow then runs one.
     */
    public void applyFocusMode(String value, boolean focusNow, boolean cancel) {
        if (cancel) {
            cameraHelper.cancelAutoFocus();
        }
        cameraHelper.setFocusMode(value.substring("focus_mode_".length()));
        if (focusNow) {
            cameraHelper.autoFocus();
        }
    }

    /** Warms (amount above 0: more red, less blue) or cools the picture by the amount. */
    public void setColorTemperature(float amount) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1.0F + amount, 1.0F, 1.0F - amount, 1.0F);
        ColorMatrixFilter filter = new ColorMatrixFilter(matrix);
        int index = glRender.filterGroup.getFilters().indexOf(temperatureFilter);
        if (index >= 0) {
            glRender.filterGroup.replaceFilter(filter, index);
        } else {
            glRender.filterGroup.addFilter(filter);
        }
        temperatureFilter = filter;
    }

    /** Drops a running autofocus before new focus areas are set. */
    public void lockFocus() {
        cameraHelper.cancelAutoFocus();
    }

    /** Builds previewMatrix for the preview view's current size, camera rotation and mirroring. */
    public void updateMatrix() {
        int rotation = facingFront ? (360 - cameraHelper.orientation) % 360 : cameraHelper.orientation;
        previewMatrix.setScale(facingFront ? -1 : 1, 1);
        previewMatrix.postRotate(rotation);
        previewMatrix.postScale(rootView.getWidth() / 2000f, rootView.getHeight() / 2000f);
        previewMatrix.postTranslate(rootView.getWidth() / 2f, rootView.getHeight() / 2f);
    }

    /** Focuses on the areas set by the tap. */
    public void finishFocus() {
        if (isFocusing) {
            cameraHelper.autoFocus();
            if (focusAreaListener != null && cameraHelper.focusArea != null) {
                RectF area = new RectF(cameraHelper.focusArea);
                previewMatrix.mapRect(area);
                focusAreaListener.onFocusArea(area);
            }
        }
    }

    /** After a photo a running autofocus is dropped. */
    public void resetAfterCapture() {
        cameraHelper.cancelAutoFocus();
    }

    /** Off drops the focus areas and any running focus; on returns to continuous focus. */
    public synchronized void setFocusEnabled(boolean enabled) {
        Camera camera = cameraHelper.camera;
        if (camera == null) {
            return;
        }
        cameraHelper.cancelAutoFocus();
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        if (enabled) {
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        } else if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
        }
        camera.setParameters(parameters);
    }

    /** Off holds the exposure (and drops the metering areas); on lets the camera meter again. */
    public synchronized void setMeteringEnabled(boolean enabled) {
        Camera camera = cameraHelper.camera;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(!enabled);
        }
        if (!enabled && parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(null);
        }
        camera.setParameters(parameters);
    }

    /** The mode-toggle button turns the engine's second mode on; setting mode back to 0 turns it off. */
    public void applyToggleMode() {
        mode = 1;
    }

    /** The open camera has the flash mode ("flash_off", "flash_auto", "flash_on", "flash_torch"). */
    public synchronized boolean supportsFlashMode(String mode) {
        Camera camera = cameraHelper.camera;
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(mode.substring(mode.indexOf('_') + 1));
    }

    /** Whether the flash can switch to the mode: the camera has it. */
    public boolean switchFlash(String mode) {
        return supportsFlashMode(mode);
    }
}
