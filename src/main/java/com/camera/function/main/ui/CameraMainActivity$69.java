package com.camera.function.main.ui;

final class CameraMainActivity$69 implements Runnable {
    final CameraMainActivity activity;

    CameraMainActivity$69(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The control updates always run. Restart and UI refresh run only when glEssential
        // exists.
        CameraMainActivity.access$35900();
        activity.updateTopControls();
        activity.updateBottomControls();
        if (activity.glEssential != null) {
            activity.glEssential.restart();
            activity.refreshCameraUi();
        }

    }
}
