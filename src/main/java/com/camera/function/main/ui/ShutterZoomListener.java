/*
 * Reacts to zoom gestures from the shutter button. While zooming, it passes the zoom to the camera
 * helper, shows the resulting zoom text, and hides the zoom label and hint. When the gesture ends,
 * it shows them again unless a capture is running.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraHelper;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.ConnectionUtil;

final class ShutterZoomListener
    implements TakePhotoButton.ZoomChangeListener
{
    final CameraMainActivity mainActivity;
    @Override
    public final void onZoomChanged(float f)
    {
        CameraHelper cameraHelper = mainActivity.glEssential.cameraHelper;
        if (cameraHelper != null)
        {
            cameraHelper.setZoom(f);
            // The shown text uses the zoom read back from glEssential, not the raw f passed in.
            mainActivity.showZoomText("x " + ConnectionUtil.formatZoom(mainActivity.glEssential.getZoomValue()));
        }
        // Hiding happens even when cameraHelper is null.
        mainActivity.zoomLabel.setVisibility(View.INVISIBLE);
        mainActivity.zoomHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onZoomEnd()
    {
        if (!mainActivity.isCapturing)
        {
            mainActivity.zoomLabel.setVisibility(View.VISIBLE);
            mainActivity.zoomHint.setVisibility(View.VISIBLE);
        }
    }

    ShutterZoomListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }
}
