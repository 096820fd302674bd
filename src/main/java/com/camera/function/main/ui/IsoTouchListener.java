/*
 * Re-shows the ISO panel state on every touch event it gets and returns false, so the touched view
 * still handles the event itself.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class IsoTouchListener implements View.OnTouchListener {
    private final CameraMainActivity activity;

    IsoTouchListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.showPanel(this.activity.new IsoPanelState());
        return false;
    }
}
