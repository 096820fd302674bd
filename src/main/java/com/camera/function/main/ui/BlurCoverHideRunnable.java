package com.camera.function.main.ui;

import android.view.View;

/**
 * Posted 350 ms after a preview refresh of ModeSwitchHandler: the blurred frame shown during
 * the switch is taken away.
 */
final class BlurCoverHideRunnable implements Runnable {
    final ModeSwitchHandler handler;

    BlurCoverHideRunnable(ModeSwitchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
    }
}
