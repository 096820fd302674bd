/*
 * Swaps the shutter button image when a record press starts and ends. Both methods choose among
 * three icon families in order: video mode with useAltVideoIcons, plain video mode, then photo
 * mode. Within each family, screens with an aspect ratio above 1.8 get their own image. The press
 * and release images differ in every case, so each of the six situations has its own pair.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;

final class ShutterIconCallback implements TakePhotoButton.TakePhotoCallback {
    final CameraMainActivity this$0;

    ShutterIconCallback(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRecordPressed() {
        if(this.this$0.isVideoMode) {
            if(this.this$0.useAltVideoIcons) {
                // Screens with an aspect ratio above 1.8 use their own icon set
                if(CameraMainActivity.screenAspectRatio > 1.8) {
                    this.this$0.shutterButton.setImageResource(2131165771);
                    return;
                }

                this.this$0.shutterButton.setImageResource(2131165770);
                return;
            }

            if(CameraMainActivity.screenAspectRatio > 1.8) {
                this.this$0.shutterButton.setImageResource(2131165774);
                return;
            }

            this.this$0.shutterButton.setImageResource(2131165773);
            return;
        }

        // Outside video mode the photo images apply. The ratio test is strict, so a ratio of
        // exactly 1.8, or 16:9 at about 1.78, gets the regular image.
        if(CameraMainActivity.screenAspectRatio > 1.8) {
            this.this$0.shutterButton.setImageResource(2131165850);
            return;
        }

        this.this$0.shutterButton.setImageResource(2131165849);
    }

    @Override
    public void onRecordReleased() {
        // Release mirrors the press branches, so a new mode or icon set has to be added to both
        // methods to keep the images paired.
        if(this.this$0.isVideoMode) {
            if(this.this$0.useAltVideoIcons) {
                if(CameraMainActivity.screenAspectRatio > 1.8) {
                    this.this$0.shutterButton.setImageResource(2131165772);
                    return;
                }

                this.this$0.shutterButton.setImageResource(2131165769);
                return;
            }

            if(CameraMainActivity.screenAspectRatio > 1.8) {
                this.this$0.shutterButton.setImageResource(2131165775);
                return;
            }

            this.this$0.shutterButton.setImageResource(2131165768);
            return;
        }

        if(CameraMainActivity.screenAspectRatio > 1.8) {
            this.this$0.shutterButton.setImageResource(2131165851);
            return;
        }

        this.this$0.shutterButton.setImageResource(2131165846);
    }
}
