/*
 * Prepares the camera through CameraMainActivity.prepareCamera after dropping the calling thread
 * to background priority, so it is meant to run off the UI thread.
 */
package com.camera.function.main.ui;

/** Camera initialization task
 * 相机初始化任务
 */
final class CameraInitTask implements Runnable {
    final CameraMainActivity activity;

    CameraInitTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        CameraMainActivity.prepareCamera(activity);
    }
}
