/*
 * Refreshes the colour state whenever the colour control is touched.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class ColorTouchListener implements View.OnTouchListener {
    final CameraMainActivity mainActivity;

    ColorTouchListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.mainActivity.applyUpdate(mainActivity.new ColorUpdate());
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
