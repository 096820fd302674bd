/*
 * Keeps the preview layout in step with the GL preview's offset by setting its left margin to the
 * negated offset.
 */
package com.camera.function.main.ui;

import android.widget.RelativeLayout;

import com.camera.function.main.glessential.GLRootView;

/** Listener for OpenGL preview offset changes
 * OpenGL 预览偏移变化的监听器
 */
final class PreviewOffsetListener implements GLRootView.OffsetListener {
    final CameraMainActivity activity;

    PreviewOffsetListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(int offset) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) activity.previewLayout.getLayoutParams();
        // Example: an offset of 40 gives leftMargin −40, pulling the layout 40 px left.
        // setLayoutParams reapplies the params so the change takes effect.
        rl.leftMargin = -offset;
        activity.previewLayout.setLayoutParams(rl);
    }
}
