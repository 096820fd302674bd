package com.camera.function.main.ui;

final class CameraMainActivity$72 implements Runnable {
    final CameraMainActivity activity;

    CameraMainActivity$72(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wraps updateLayout so it can be run later as a Runnable.
        activity.updateLayout();
    }
}
