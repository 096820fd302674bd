/*
 * Builds tick labels for a BubbleSeekBar from the exposure value at each index, baseValue plus the
 * index times glEssential.exposureStep, for indices 0 to maxIndex. Only values within 0.01 of a
 * whole number get a label, formatted by formatZoomValue.
 */
package com.camera.function.main.ui;

import android.util.SparseArray;

import com.camera.function.main.ui.seekbar.BubbleSeekBar;

/** Tick label provider for the BubbleSeekBar
 * BubbleSeekBar的刻度标签提供器
 */
final class ZoomLabelFormatter implements BubbleSeekBar.BubbleLabelFormatter {
    final CameraMainActivity activity;
    final int baseValue;
    final int maxIndex;

    ZoomLabelFormatter(CameraMainActivity activity, int maxIndex, int baseValue) {
        this.activity = activity;
        this.maxIndex = maxIndex;
        this.baseValue = baseValue;
    }

    @Override
    public final SparseArray<String> getLabels() {
        SparseArray<String> arr = new SparseArray<>();
        for (int i = 0; i <= maxIndex; i++) {
            float f = (baseValue + i) * activity.glEssential.exposureStep;
            int intValue = Math.round(f);
            // 只标记整数刻度
            if (Math.abs(f - intValue) < 0.01F) {
                arr.put(i, String.valueOf(CameraMainActivity.formatZoomValue(f)));
            }
        }
        return arr;
    }
}
