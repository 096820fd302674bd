/*
 * Mirrors the option-0 listener. It marks altOption15Button as selected using the same shared
 * background resource, clears altOption0Button's background, and reports option 15 to the callback
 * helper.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraCallbackHelper;

final class Timer15ClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    Timer15ClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {

        this.mainActivity.altOption0Button.setImageResource(2131165625);
        this.mainActivity.altOption0Button.setBackgroundResource(0);
        this.mainActivity.altOption15Button.setImageResource(2131165628);
        this.mainActivity.altOption15Button.setBackgroundResource(2131165512);
        // Without a callback helper the buttons still switch, but no selection is reported.
        CameraCallbackHelper callbackHelper = this.mainActivity.glEssential.callbackHelper;
        if (callbackHelper != null) {
            callbackHelper.onOptionSelected(15);
        }

    }
}
