/*
 * Brings back the bottom capture controls that takePhoto hides; CameraMainActivity posts it to
 * uiHandler from finishCaptureUi and updateCaptureLayout, so it runs on the main thread, while
 * restoreCaptureUi brings back the top bar separately.
 */
package com.camera.function.main.ui;

import android.view.View;

final class BottomControlsRestoreTask implements Runnable {
    final CameraMainActivity this$0;

    BottomControlsRestoreTask(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Each field is null-checked before being made visible. The view looked up by id is
        // assumed to exist.
        if(this.this$0.shutterButton != null) {
            // Visibility is set rather than toggled, so running the task more than once leaves the
            // same state.
            this.this$0.shutterButton.setVisibility(View.VISIBLE);
        }

        if(this.this$0.pauseButton != null) {
            this.this$0.pauseButton.setVisibility(View.VISIBLE);
        }

        if(this.this$0.bottomControlView != null) {
            this.this$0.bottomControlView.setVisibility(View.VISIBLE);
        }

        if(this.this$0.bottomExtraView != null) {
            this.this$0.bottomExtraView.setVisibility(View.VISIBLE);
        }

        this.this$0.findViewById(2131231196).setVisibility(View.VISIBLE);
    }
}
