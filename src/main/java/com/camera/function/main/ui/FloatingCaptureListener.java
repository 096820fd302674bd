/*
 * Passes a floating-button click to the activity's capture routine.
 */
package com.camera.function.main.ui;

final class FloatingCaptureListener implements FloatingCameraButton.FloatingButtonListener {
    final CameraMainActivity this$0;

    FloatingCaptureListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFloatingClick() {
        this.this$0.captureFromFloatingButton();
    }
}
