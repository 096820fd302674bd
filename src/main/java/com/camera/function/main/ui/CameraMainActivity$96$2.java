package com.camera.function.main.ui;

import android.view.View;

/**
 * Posted 350 ms after a preview refresh of CameraMainActivity$96: the blurred frame shown during
 * the switch is taken away.
 */
final class CameraMainActivity$96$2 implements Runnable {
    final CameraMainActivity$96 handler;

    CameraMainActivity$96$2(CameraMainActivity$96 handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
    }
}
