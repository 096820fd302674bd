/*
 * Forwards a flash_off mode change to the callback helper of the held activity's glEssential,
 * whenever it is run.
 */
package com.camera.function.main.ui;

import com.camera.function.main.camera.CameraCallbackHelper;

final class FlashOffRunnable implements Runnable {
    final CameraMainActivity mainActivity;

    FlashOffRunnable(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        // Reports flash_off only when a manager exists and supports that mode. Otherwise nothing
        // is sent.
        if (this.mainActivity.glEssential != null) {
            if (this.mainActivity.glEssential.supportsFlashMode("flash_off")) {
                CameraCallbackHelper callbackHelper = this.mainActivity.glEssential.callbackHelper;
                // The helper is read at run time, so a helper that is null at that moment means
                // the report is skipped.
                if (callbackHelper != null) {
                    callbackHelper.onFlashModeChanged("flash_off");
                }
            }
        }

    }
}
