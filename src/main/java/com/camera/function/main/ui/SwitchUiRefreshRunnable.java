package com.camera.function.main.ui;

/**
 * Run on the UI thread after the preview refresh of ModeSwitchHandler: the settings list
 * shows the values of the new mode.
 */
final class SwitchUiRefreshRunnable implements Runnable {
    final ModeSwitchHandler handler;

    SwitchUiRefreshRunnable(ModeSwitchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.refreshUi();
    }
}
