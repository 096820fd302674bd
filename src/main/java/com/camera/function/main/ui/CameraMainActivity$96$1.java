package com.camera.function.main.ui;

/**
 * Run on the UI thread after the preview refresh of CameraMainActivity$96: the settings list
 * shows the values of the new mode.
 */
final class CameraMainActivity$96$1 implements Runnable {
    final CameraMainActivity$96 handler;

    CameraMainActivity$96$1(CameraMainActivity$96 handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.refreshUi();
    }
}
