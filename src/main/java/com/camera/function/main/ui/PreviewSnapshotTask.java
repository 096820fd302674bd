/*
 * Captures one processed snapshot of the GL preview, then on the UI thread restarts a stopped
 * preview and shows snapshotOverlay fully opaque.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.view.View;

/** Task to load preview snapshot
 * 加载预览快照的任务
 */
final class PreviewSnapshotTask implements Runnable {
    final CameraMainActivity activity;

    PreviewSnapshotTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // snapshotReady is set only after the capture, so only the first run grabs and processes a
        // frame. Later runs just redisplay the overlay.
        if (!activity.snapshotReady){
            activity.glRender.captureFrame();
            activity.snapshotBitmap = activity.glRender.getFrameBitmap();
            activity.processedSnapshot = activity.glRender.processBitmap(activity.snapshotBitmap);
            Message msg = Message.obtain();
            // Message code 2 tells mainHandler that snapshotBitmap and processedSnapshot have been
            // filled.
            msg.what = 2;
            activity.mainHandler.sendMessage(msg);
            activity.snapshotReady = true;
        }
        activity.runOnUiThread(()->{
            if (activity.previewStopped) {
                // The pending flag is set before restartPreview is called.
                activity.previewRestartPending = true;
                // 刷新画面
                activity.restartPreview();
            }
            // 显示快照视图
            activity.snapshotOverlay.setAlpha(1.0f);
            activity.snapshotOverlay.setVisibility(View.VISIBLE);
        });
    }
}
