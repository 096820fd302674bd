/*
 * On every touch event, whether down, move or up, asks the activity to apply a new
 * WhiteBalanceUpdate. It returns false so normal touch handling still runs.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class WhiteBalanceTouchListener implements View.OnTouchListener {
    final CameraMainActivity mainActivity;

    WhiteBalanceTouchListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.mainActivity.applyUpdate(mainActivity.new WhiteBalanceUpdate());
        return false;
    }
}
