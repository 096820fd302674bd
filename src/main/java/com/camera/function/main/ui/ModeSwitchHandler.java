/*
 * Handles the two messages of a mode switch on the looper it is built with. Message 2 builds a
 * blurred, quarter-size copy of the activity's sourceBitmap and posts a BlurFrameShowTask to the
 * preview view to show it. Message 1 refreshes the selector preview and the UI, then schedules the
 * blur cover to hide after 350 ms unless IndicatorState is locked.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.BitmapBlur;

final class ModeSwitchHandler extends Handler {
    final CameraMainActivity activity;

    ModeSwitchHandler(CameraMainActivity cameraMainActivity, Looper looper) {
        super(looper);
        this.activity = cameraMainActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bitmap bitmap;
        ImageView imageView;
        switch (msg.what) {
            case 1:
                // busy is false only while the preview refresh runs on this thread, and is set
                // true again right after the UI refresh is queued, which may run later.
                IndicatorState.busy = false;
                this.activity.modeSelector.preview.refresh();
                this.activity.runOnUiThread(new SwitchUiRefreshRunnable(this));

                IndicatorState.busy = true;
                // The locked flag is read after busy is set; while it is true no hide is scheduled
                // and the cover is left as it is.
                if (!IndicatorState.locked) {
                    this.activity.getWindow().getDecorView().postDelayed(new BlurCoverHideRunnable(this), 350);
                    break;
                }
                break;
            case 2:
                // Show a blurred, downscaled copy of the current frame while the mode changes
                bitmap = this.activity.sourceBitmap;
                imageView = (ImageView) this.activity.findViewById(R.id.preview_view);
                Matrix matrix = new Matrix();
                // Scaling both axes by 0.25 cuts the pixel count sixteenfold, for example
                // 4000x3000 becomes 1000x750, before the blur with radius 20 runs.
                matrix.postScale(0.25f, 0.25f);
                bitmap = BitmapBlur.blur(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false), 20);
                // The blurred bitmap and target ImageView are handed to the task through
                // previewView.post, so they are used on that view's thread after this message
                // returns.
                this.activity.previewView.post(new BlurFrameShowTask(this, imageView, bitmap));
                break;
            default:
                break;
        }
    }
    }
