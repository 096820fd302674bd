/*
 * Finishes a capture in three hops. First, the thread running the task grabs the current GL frame
 * and processes it into a bitmap. Next, the UI thread shows processingView and applies that
 * result. Then a task posted to glRender.glQueue switches back to the UI thread to restore
 * controls and, after a frame countdown, hide the overlay. captureStartTime on the activity
 * decides how long processingView stays up, and liveFeaturePaused carries the live-feature pause
 * state from one capture to the next.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.camera.function.main.R;
import com.camera.function.main.camera.CameraCallbackHelper;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorState;

/** Task executed after capture completes to process the captured image and restore the camera UI
 * 捕获完成后执行的任务，用于处理捕获的图像并恢复相机界面
 */
final class CaptureCompleteTask implements Runnable {
    final CameraMainActivity activity;
    /**
     * Capture mode given by the caller. Only 0, 1 and 2 reach applyCaptureResult below.
     */
    final int mode;

    CaptureCompleteTask(CameraMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        // Frame capture and bitmap processing happen on the thread running this task, before any
        // view work is queued.
        activity.glRender.captureFrame();
        final Bitmap rawBitmap = activity.glRender.getFrameBitmap();
        final Bitmap resultBitmap = activity.glRender.processBitmap(rawBitmap);

        // Everything from here touches views, so it is handed to the UI thread.
        activity.runOnUiThread(() -> {
            // 显示处理中的视图
            activity.processingView.setVisibility(View.VISIBLE);
            // 设置预览位图
            switch (mode) {
                // Modes 0, 1 and 2 all pass the processed bitmap to applyCaptureResult. Any other
                // mode shows processingView without applying a result.
                case 0:
                case 1:
                    CameraMainActivity.applyCaptureResult(activity, resultBitmap);
                    break;
                case 2:
                    CameraMainActivity.applyCaptureResult(activity, resultBitmap);
                    break;
            }

            // Posted to the GL queue before resetAndRerenderTask, which goes onto the same queue
            // further down.
            activity.glRender.glQueue.post(new GLRender.SetEnableTextureTask(activity.glRender));

            activity.glEssential.resetAfterCapture();

            // 捕获完成后重置和重新渲染
            final Runnable resetAndRerenderTask = () -> activity.runOnUiThread(() -> {
                // 清除捕获状态
                CameraMainActivity.clearCaptureState(activity);

                activity.resetControls();

                // In pro mode, scene and pro views are refreshed, and algorithmRow is shown only
                // while no special effect is on.
                if (activity.isProMode()) {
                    CameraMainActivity.refreshSceneViews(activity);

                    activity.updateProViews();

                    if (activity.glRender.specialEffectOn) {
                        activity.algorithmRow.setVisibility(View.GONE);
                    } else {
                        activity.algorithmRow.setVisibility(View.VISIBLE);
                    }
                }

                // Outside pro mode, the preview controls are restored instead.
                if (!activity.isProMode()) {
                    CameraMainActivity.showPreviewControls(activity);
                }

                // The hide logic below is the callback handed to runAfterFrames, with a count of 5
                // and a null last argument.
                activity.glRender.runAfterFrames(5, () -> {
                    // 处理视图至少显示1秒后再隐藏
                    long processTime = System.currentTimeMillis() - activity.captureStartTime;
                    // Example: if 350 ms have passed since captureStartTime, the hide is posted
                    // with a 650 ms delay, so processingView stays visible for at least 1000 ms in
                    // total. At 1000 ms or more, the path further down hides it at once.
                    if (processTime < 1000) {
                        activity.runOnUiThread(() -> {
                            // 渲染完成后隐藏预览图像
                            activity.getWindow().getDecorView().postDelayed(() -> {
                                // The callback helper, if one is set, is told the capture has
                                // finished before the overlay is hidden.
                                final CameraCallbackHelper callback = activity.glEssential.callbackHelper;
                                if (callback != null) {
                                    callback.onCaptureFinished();
                                }

                                activity.sensorView.reset();
                                // 隐藏预览界面
                                activity.processingView.setVisibility(View.GONE);

                                if (!activity.isProMode()) {
                                    activity.showNormalControls();
                                }
                                // With a special effect on, the live feature is paused when
                                // canPauseLiveFeature allows, and the flag records whether that
                                // happened. With the effect off, a flag left set makes the live
                                // feature resume.
                                if (activity.glRender.specialEffectOn) {
                                    if (CameraMainActivity.canPauseLiveFeature()) {
                                        activity.pauseLiveFeature();
                                        activity.liveFeaturePaused = true;
                                    } else {
                                        activity.liveFeaturePaused = false;
                                    }
                                } else {
                                    if (activity.liveFeaturePaused) {
                                        activity.resumeLiveFeature();
                                    }
                                }
                                // Focus is turned off and turned back on 200 ms later. glEssential
                                // is checked again inside the delayed task because the field may
                                // be null by then.
                                if (activity.shouldRestartFocus()) {
                                    if (activity.glEssential!=null){
                                        activity.glEssential.setFocusEnabled(false);
                                        activity.getWindow().getDecorView().postDelayed(()-> {
                                            if (activity.glEssential!=null){
                                                activity.glEssential.setFocusEnabled(true);
                                            }
                                        },200);
                                    }
                                }
                                // Metering goes through the same off, then on after 200 ms, toggle
                                // as focus.
                                if (activity.shouldRestartMetering()) {
                                    if (activity.glEssential!=null) {
                                        activity.glEssential.setMeteringEnabled(false);
                                        activity.getWindow().getDecorView().postDelayed(()->{
                                            if (activity.glEssential!=null){
                                                activity.glEssential.setMeteringEnabled(true);
                                            }
                                        },200);
                                    }
                                }
                                CameraMainActivity.resetFocusState(activity);
                                // After 200 ms, indicator state 1 brings back either the timer
                                // indicator or the exposure label, chosen by showExposureLabel,
                                // and then refreshIndicators runs.
                                activity.getWindow().getDecorView().postDelayed(() -> {
                                    if (IndicatorState.getState() == 1) {
                                        if (!activity.showExposureLabel) {
                                            activity.findViewById(R.id.timer_indicator).setAlpha(1.0f);
                                        } else {
                                            if (activity.exposureLabel != null) {
                                                activity.exposureLabel.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    activity.refreshIndicators();
                                }, 200);
                            }, 1000 - processTime);
                        });
                        // Returning here stops the immediate path below from also running.
                        return;
                    }
                    // Same steps as the delayed path, run without waiting because the 1000 ms
                    // minimum has already passed.
                    activity.runOnUiThread(() -> {
                        // 渲染完成后隐藏预览图像
                        final CameraCallbackHelper callback = activity.glEssential.callbackHelper;
                        if (callback != null) {
                            callback.onCaptureFinished();
                        }

                        activity.sensorView.reset();
                        // 隐藏预览界面
                        activity.processingView.setVisibility(View.GONE);
                        if (!activity.isProMode()) {
                            activity.showNormalControls();
                        }
                        // This null check guards the whole special-effect if/else that follows.
                        if (activity.glRender!=null)
                        if (activity.glRender.specialEffectOn) {
                            if (CameraMainActivity.canPauseLiveFeature()) {
                                activity.pauseLiveFeature();
                                activity.liveFeaturePaused = true;
                            } else {
                                activity.liveFeaturePaused = false;
                            }
                        } else {
                            if (activity.liveFeaturePaused) {
                                activity.resumeLiveFeature();
                            }
                        }
                        if (activity.shouldRestartFocus()) {
                            if (activity.glEssential!=null){
                                activity.glEssential.setFocusEnabled(false);
                                activity.getWindow().getDecorView().postDelayed(()->{
                                    if (activity.glEssential!=null){
                                        activity.glEssential.setFocusEnabled(true);
                                    }
                                },200);
                            }
                        }
                        if (activity.shouldRestartMetering()) {
                            if (activity.glEssential!=null) {
                                activity.glEssential.setMeteringEnabled(false);
                                activity.getWindow().getDecorView().postDelayed(()->{
                                    if (activity.glEssential!=null){
                                        activity.glEssential.setMeteringEnabled(true);
                                    }
                                },200);
                            }
                        }
                        CameraMainActivity.resetFocusState(activity);
                        activity.getWindow().getDecorView().postDelayed(() -> {
                            if (IndicatorState.getState() == 1) {
                                if (!activity.showExposureLabel) {
                                    activity.findViewById(R.id.timer_indicator).setAlpha(1.0f);
                                } else {
                                    if (activity.exposureLabel != null) {
                                        activity.exposureLabel.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                           activity.refreshIndicators();
                        }, 200);
                    });
                }, null);

                // These run in the same UI step, right after runAfterFrames is called, so the top
                // and bottom bars are restored before the deferred hide runs.
                CameraMainActivity.restoreCaptureUi(activity);

                activity.refreshTopBar();

                CameraMainActivity.finishCaptureUi(activity);

                activity.refreshBottomBar();
            });
            // The reset goes through the GL queue behind SetEnableTextureTask, but its body
            // immediately hops back to the UI thread.
            activity.glRender.glQueue.post(resetAndRerenderTask);
        });
    }
}
