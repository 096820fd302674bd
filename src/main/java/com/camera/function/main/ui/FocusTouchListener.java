/*
 * Re-shows the focus panel state on every touch event it gets and returns false, so the touched
 * view still handles the event itself.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    private final CameraMainActivity activity;

    FocusTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.showPanel(this.activity.new FocusPanelState());
        return false;
    }
}
