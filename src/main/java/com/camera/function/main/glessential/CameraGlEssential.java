package com.camera.function.main.glessential;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.camera.function.main.camera.CameraCallbackHelper;
import com.camera.function.main.camera.CameraHelper;

import java.io.IOException;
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

    private final GLRootView rootView;
    private final boolean drawsWithGl;
    private TouchListener touchListener;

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

    public CameraGlEssential(GLRootView rootView) {
        this.rootView = rootView;
        cameraHelper = new CameraHelper();
        callbackHelper = new CameraCallbackHelper(cameraHelper);
        glRender = new GLRender();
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
