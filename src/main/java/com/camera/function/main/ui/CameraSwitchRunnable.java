package com.camera.function.main.ui;

final class CameraSwitchRunnable implements Runnable {
    final CameraMainActivity activity;

    CameraSwitchRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The control updates always run. Restart and UI refresh run only when glEssential
        // exists.
        CameraMainActivity.clearFocusArea();
        activity.updateTopControls();
        activity.updateBottomControls();
        if (activity.glEssential != null) {
            activity.glEssential.restart();
            activity.refreshCameraUi();
        }

    }
}
