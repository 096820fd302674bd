/*
 * Wraps the activity's updateLayout in a Runnable so a layout update can be posted to a handler.
 */
package com.camera.function.main.ui;

final class LayoutUpdateRunnable implements Runnable {
    final CameraMainActivity activity;

    LayoutUpdateRunnable(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateLayout();
    }
}
