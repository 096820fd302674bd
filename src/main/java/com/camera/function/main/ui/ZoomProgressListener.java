/*
 * Maps BubbleSeekBar progress back to an exposure compensation index. The index whose value,
 * baseValue plus the index times exposureStep, lies within 0.01 of the progress is applied to the
 * camera and shown in both exposure labels. A settings update is then scheduled.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

/** Listener for BubbleSeekBar progress changes
 * BubbleSeekBar进度变化的监听器
 */
final class ZoomProgressListener implements BubbleSeekBar.BubbleProgressListener {
    final CameraMainActivity activity;
    final int baseValue;
    final int maxIndex;

    ZoomProgressListener(CameraMainActivity activity,  int maxIndex, int baseValue) {
        this.activity = activity;
        this.maxIndex = maxIndex;
        this.baseValue = baseValue;
    }

    @Override
    public final void onProgressChanged(float progress) {
        for (int i = 0; i <= maxIndex; i++) {
            try {
                if (activity.glEssential!=null)
                if (Math.abs(progress - ((baseValue + i) * activity.glEssential.exposureStep)) < 0.01F) {
                    activity.glEssential.cameraHelper.setExposureCompensation(baseValue + i);

                    String zoom = String.valueOf(CameraMainActivity.formatZoomValue((baseValue + i) * activity.glEssential.exposureStep));
                    // "0.0" is shown as "0", the same text ViewResetTask sets on reset.
                    if (zoom.equals("0.0")) zoom = "0";
                    if (activity.exposureValueText!=null){
                        activity.exposureValueText.setText(zoom);
                    }
                    if (activity.exposureLabel!=null){
                        activity.exposureLabel.setText(zoom);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Scheduled on every progress change, whether or not an index matched.
        activity.scheduleUpdate(activity.new SettingsUpdateTask());
    }
}
