/*
 * When the sticker view closes, hides the demo video view and shows the pro panel again.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.sticker.StickerView;

/** Listener for sticker view dismiss events
 * 贴纸视图关闭事件的监听器
 */
final class StickerDismissListener implements StickerView.OnCloseListener {
    final CameraMainActivity activity;

    StickerDismissListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        activity.demoVideoView.setVisibility(View.GONE);
        activity.proPanel.show();
    }
}
