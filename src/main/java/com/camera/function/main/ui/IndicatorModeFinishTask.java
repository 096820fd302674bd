/*
 * Runs the deferred half of a mode change after ModeIndicatorListener posts it to modeHandler. For
 * each mode 0 to 5 it stops a capture or restores the cover and panels as needed. It applies the
 * mode's ratio unless that mode's keepRatioFlag is set, hides the zoom bar for modes 4 and 5
 * unless their keepZoomFlag is set, and calls finishModeSwitch. It then sets CameraApplication's
 * flagL and longPressRecord. Every activity field is read when run() executes, not when the task
 * was posted.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

/**
 * Deferred mode-change step for ModeIndicatorListener. Cases 0, 1, 2, 4 and 5 match
 * ModeSwitchFinishTask. mode is the state captured before the delay.
 */
final class IndicatorModeFinishTask implements Runnable {
    /**
     * The listener is kept only to reach its activity; every step goes through owner.activity.
     */
    final ModeIndicatorListener owner;
    final int mode;

    IndicatorModeFinishTask(ModeIndicatorListener outer, int i) {
        this.owner = outer;
        this.mode = i;
    }

    @Override
    public final void run() {
        // Values outside 0 to 5 fall to default, which changes nothing, not even the
        // CameraApplication flags.
        switch (this.mode) {
            case 0:
                // A capture still in progress is stopped before the overlay is cleared and the
                // ratio changes.
                if (this.owner.activity.isCapturing()) {
                    this.owner.activity.stopCapture();
                }
                this.owner.activity.clearOverlay();
                // The "4x3" ratio is applied only when keepRatioFlag0 is unset. finishModeSwitch and
                // refreshUi always run.
                if (!this.owner.activity.keepRatioFlag0) {
                    this.owner.activity.applyRatio("4x3", true);
                }
                this.owner.activity.finishModeSwitch(0);
                this.owner.activity.refreshUi();
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 1:
                this.owner.activity.hideCover();
                ((RelativeLayout) this.owner.activity.findViewById(R.id.main_layout)).animate().alpha(1.0f).setDuration(0).start();
                this.owner.activity.topBar.animate().alpha(1.0f).setDuration(0).start();
                this.owner.activity.bottomPanel.animate().alpha(1.0f).setDuration(0).start();
                this.owner.activity.showCaptureModeRow();
                if (!this.owner.activity.keepRatioFlag1) {
                    this.owner.activity.applyRatio("4x3", true);
                }
                this.owner.activity.finishModeSwitch(1);
                this.owner.activity.refreshUi();
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 2:
                // hideCover runs only when the preview is neither active nor paused. For example,
                // a paused preview keeps its cover here.
                if (!(this.owner.activity.isPreviewActive() || this.owner.activity.isPreviewPaused())) {
                    this.owner.activity.hideCover();
                }
                if (this.owner.activity.isCapturing()) {
                    this.owner.activity.stopCapture();
                }
                // Both branches apply 1x1 and finish the switch in the same way. They differ only
                // in flagN, which is true when modeSelector already has 1x1 selected.
                if (this.owner.activity.modeSelector.isModeSelected("1x1")) {
                    CameraApplication.flagN = true;
                    if (!this.owner.activity.keepRatioFlag2) {
                        this.owner.activity.applyRatio("1x1", true);
                    }
                    this.owner.activity.finishModeSwitch(2);
                    this.owner.activity.refreshUi();
                } else {
                    CameraApplication.flagN = false;
                    if (!this.owner.activity.keepRatioFlag2) {
                        this.owner.activity.applyRatio("1x1", true);
                    }
                    this.owner.activity.finishModeSwitch(2);
                    this.owner.activity.refreshUi();
                }
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 3:
                // Unlike the ModeSwitchHandler variant, case 3 neither stops a capture nor
                // checks fullScreenPreview, so "fs" is never applied here.
                if (!this.owner.activity.keepRatioFlag3) {
                    this.owner.activity.applyRatio("4x3", true);
                }
                this.owner.activity.finishModeSwitch(3);
                this.owner.activity.refreshUi();
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 4:

                // Message.obtain takes a message from the pool, and what=1 is sent to
                // messageHandler before the zoom bar is considered.
                Message handlerMsg = Message.obtain();
                handlerMsg.what = 1;
                this.owner.activity.messageHandler.sendMessage(handlerMsg);
                if (!this.owner.activity.keepZoomFlag4) {
                    this.owner.activity.hideZoomBar();
                }
                // Cases 4 and 5 apply no ratio and do not call refreshUi; finishModeSwitch is
                // their last activity call.
                this.owner.activity.finishModeSwitch(4);
                // Cases 4 and 5 set exactly one of flagL and longPressRecord. All other handled cases clear
                // both.
                CameraApplication.flagL = true;
                CameraApplication.longPressRecord = false;
                return;
            case 5:
                Message msg = Message.obtain();
                msg.what = 1;
                this.owner.activity.messageHandler.sendMessage(msg);
                if (!this.owner.activity.keepZoomFlag5) {
                    this.owner.activity.hideZoomBar();
                }
                this.owner.activity.finishModeSwitch(5);
                CameraApplication.longPressRecord = true;
                CameraApplication.flagL = false;
                return;
            default:
                return;
        }
    }
}
