package com.camera.function.main.ui;

/**
 * The preview's refresh after a mode or ratio change: the layout is adjusted for the new aspect
 * (MainRefreshFirstRunnable), then a pending indicator change updates the settings and fades the
 * cover (MainRefreshSecondRunnable). Both run on the UI thread.
 */
final class MainRefreshTask {
    final CameraMainActivity activity;

    MainRefreshTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    void refresh() {
        activity.uiHandler.post(new MainRefreshFirstRunnable(this));
        activity.uiHandler.post(new MainRefreshSecondRunnable(this));
    }
}
