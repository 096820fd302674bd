package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraCallbackHelper;

/**
 * Selects the third option, value 30, giving its button the selected image and shared background
 * and resetting the other two to plain images with background 0. These resources mirror the other
 * option listeners, so a change to one listener's images needs the same change in the others.
 * Without a callbackHelper no value is reported.
 */
final class Option30ClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    Option30ClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {

        // Highlight the third option and reset the other two
        this.mainActivity.option0Button.setImageResource(2131165762);
        this.mainActivity.option0Button.setBackgroundResource(0);
        this.mainActivity.option15Button.setImageResource(2131165764);
        this.mainActivity.option15Button.setBackgroundResource(0);
        this.mainActivity.option30Button.setImageResource(2131165767);
        this.mainActivity.option30Button.setBackgroundResource(2131165512);
        CameraCallbackHelper callbackHelper = this.mainActivity.glEssential.callbackHelper;
        if (callbackHelper != null) {
            // 30 is the option value; the callback receives the number itself, not a button index.
            callbackHelper.onOptionSelected(30);
        }

    }
}
