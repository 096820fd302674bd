/*
 * Toggles a special capture mode from the mode toggle button, using the button's selected state as
 * the on or off switch. Turning it on marks the button selected, hides the three option views,
 * applies the mode through glEssential and shows a tip; turning it off leaves all undoing to
 * cancelModeToggle.
 */
package com.camera.function.main.ui;

import android.view.View;

import androidx.core.R;

final class ModeToggleClickListener implements View.OnClickListener {
    final CameraMainActivity this$0;

    ModeToggleClickListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        // The selected state is the only record of whether the mode is on; this branch sets it
        // true, and clearing it is left to cancelModeToggle.
        if(!this.this$0.modeToggleButton.isSelected()) {
            this.this$0.modeToggleButton.setImageResource(R.drawable.normal);
            this.this$0.modeToggleButton.setSelected(true);
            // Both branches hide the same three option views; focusLocked only decides whether an
            // open panel is hidden first.
            if(this.this$0.focusLocked) {
                this.this$0.firstOptionView.setVisibility(View.INVISIBLE);
                this.this$0.secondOptionView.setVisibility(View.INVISIBLE);
                this.this$0.thirdOptionView.setVisibility(View.INVISIBLE);
            }
            else {
                if(this.this$0.isPanelShowing()) {
                    this.this$0.hidePanel();
                }

                this.this$0.firstOptionView.setVisibility(View.INVISIBLE);
                this.this$0.secondOptionView.setVisibility(View.INVISIBLE);
                this.this$0.thirdOptionView.setVisibility(View.INVISIBLE);
            }

            // The mode is applied after the views change, and the tip text comes from a string
            // resource.
            this.this$0.glEssential.applyToggleMode();
            this.this$0.showTip(this.this$0.getResources().getString(2131493031));
        }
        else {
            this.this$0.cancelModeToggle();
        }
    }
}
