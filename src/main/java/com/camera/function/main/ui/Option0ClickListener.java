package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.camera.CameraCallbackHelper;

/**
 * Selects the first of three options, value 0, by setting the highlight image and background on
 * its button and the plain images with no background on the other two. The same image and
 * background resources are used by the other two option listeners, so all three must be changed
 * together. When glEssential has no callbackHelper the highlight still changes but no option is
 * reported.
 */
final class Option0ClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    Option0ClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Highlight the first option and reset the other two
        mainActivity.option0Button.setImageResource(2131165763);
        mainActivity.option0Button.setBackgroundResource(2131165512);
        mainActivity.option15Button.setImageResource(2131165764);
        mainActivity.option15Button.setBackgroundResource(0);
        mainActivity.option30Button.setImageResource(2131165766);
        mainActivity.option30Button.setBackgroundResource(0);
        CameraCallbackHelper callbackHelper = mainActivity.glEssential.callbackHelper;
        if (callbackHelper != null) {
            // The numeric value passed, 0, differs from the listener's position among the buttons
            // only by name.
            callbackHelper.onOptionSelected(0);
        }

    }
}
