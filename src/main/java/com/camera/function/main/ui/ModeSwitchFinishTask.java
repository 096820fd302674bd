/*
 * Finishes a camera mode switch for the mode index given at construction, working entirely on the
 * activity reached through owner.handler.activity. Cases 0 to 3 stop any running capture, apply an
 * aspect ratio unless that mode's keepRatio flag is set, then call finishModeSwitch with the mode
 * and refreshUi. Cases 4 and 5 instead send message 1 to the activity's messageHandler and hide
 * the zoom bar unless that mode's keepZoom flag is set. Each case ends by writing the shared
 * CameraApplication flags flagL and longPressRecord, and the default case changes nothing.
 */
package com.camera.function.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

final class ModeSwitchFinishTask implements Runnable {
    /**
     * Gives access to the activity only, through owner.handler.activity; nothing else on the owner
     * is read here.
     */
    final BlurFrameShowTask owner;
    /**
     * Chooses the case in run; any value outside 0 to 5 falls to default and returns with no
     * effect.
     */
    final int mode;

    ModeSwitchFinishTask(BlurFrameShowTask outer, int i) {
        this.owner = outer;
        this.mode = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                CameraMainActivity cameraMainActivity = this.owner.handler.activity;
                // Capture is stopped before the overlay is cleared and the ratio changes, so the
                // new ratio is not applied under a running capture.
                if (cameraMainActivity.isCapturing()) {
                    this.owner.handler.activity.stopCapture();
                }
                this.owner.handler.activity.clearOverlay();
                // The ratio reset to "4x3" is skipped when keepRatioFlag0 is set. finishModeSwitch and
                // refreshUi run either way.
                if (!this.owner.handler.activity.keepRatioFlag0) {
                    this.owner.handler.activity.applyRatio("4x3", true);
                }
                this.owner.handler.activity.finishModeSwitch(0);
                this.owner.handler.activity.refreshUi();
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 1:
                this.owner.handler.activity.hideCover();
                ((RelativeLayout) this.owner.handler.activity.findViewById(R.id.main_layout)).animate().alpha(1.0f).setDuration(0).start();
                this.owner.handler.activity.topBar.animate().alpha(1.0f).setDuration(0).start();
                this.owner.handler.activity.bottomPanel.animate().alpha(1.0f).setDuration(0).start();
                this.owner.handler.activity.showCaptureModeRow();
                if (!this.owner.handler.activity.keepRatioFlag1) {
                    this.owner.handler.activity.applyRatio("4x3", true);
                }
                this.owner.handler.activity.finishModeSwitch(1);
                this.owner.handler.activity.refreshUi();
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 2:
                // The cover is hidden here only when the preview is neither active nor paused;
                // otherwise it stays up.
                if (!(this.owner.handler.activity.isPreviewActive() || this.owner.handler.activity.isPreviewPaused())) {
                    this.owner.handler.activity.hideCover();
                }
                if (this.owner.handler.activity.isCapturing()) {
                    this.owner.handler.activity.stopCapture();
                }
                // Both branches apply "1x1" unless keepRatioFlag2 is set and finish mode 2 the
                // same way; the selector's "1x1" state only decides whether flagN is true or
                // false.
                if (this.owner.handler.activity.modeSelector.isModeSelected("1x1")) {
                    CameraApplication.flagN = true;
                    if (!this.owner.handler.activity.keepRatioFlag2) {
                        this.owner.handler.activity.applyRatio("1x1", true);
                    }
                    this.owner.handler.activity.finishModeSwitch(2);
                    this.owner.handler.activity.refreshUi();
                } else {
                    CameraApplication.flagN = false;
                    if (!this.owner.handler.activity.keepRatioFlag2) {
                        this.owner.handler.activity.applyRatio("1x1", true);
                    }
                    this.owner.handler.activity.finishModeSwitch(2);
                    this.owner.handler.activity.refreshUi();
                }
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 3:
                if (this.owner.handler.activity.isCapturing()) {
                    this.owner.handler.activity.stopCapture();
                }
                // With fullScreenPreview set, the ratio becomes "fs" and the method returns early.
                // keepRatioFlag3 and finishModeSwitch are never reached on that path.
                if (CameraMainActivity.fullScreenPreview) {
                    // The full-screen path skips finishModeSwitch, so mode 3 is applied only
                    // through the "fs" ratio and refreshUi.
                    this.owner.handler.activity.applyRatio("fs", true);
                    this.owner.handler.activity.refreshUi();
                    CameraApplication.flagL = false;
                    CameraApplication.longPressRecord = false;
                    return;
                }
                if (!this.owner.handler.activity.keepRatioFlag3) {
                    this.owner.handler.activity.applyRatio("4x3", true);
                }
                this.owner.handler.activity.finishModeSwitch(3);
                this.owner.handler.activity.refreshUi();
                CameraApplication.flagL = false;
                CameraApplication.longPressRecord = false;
                return;
            case 4: {
                // Message.obtain takes a message from the shared pool; what = 1 is the only field
                // set before it is sent.
                Message msg = Message.obtain();
                msg.what = 1;
                this.owner.handler.activity.messageHandler.sendMessage(msg);
                // Unlike cases 0 to 3, no ratio is applied and refreshUi is not called here; only
                // the zoom bar may be hidden before finishModeSwitch.
                if (!this.owner.handler.activity.keepZoomFlag4) {
                    this.owner.handler.activity.hideZoomBar();
                }
                this.owner.handler.activity.finishModeSwitch(4);
                // Cases 4 and 5 each set exactly one of flagL and longPressRecord. Every other handled case
                // clears both.
                CameraApplication.flagL = true;
                CameraApplication.longPressRecord = false;
                return;
            }
            case 5: {
                Message msg = Message.obtain();
                msg.what = 1;
                this.owner.handler.activity.messageHandler.sendMessage(msg);
                if (!this.owner.handler.activity.keepZoomFlag5) {
                    this.owner.handler.activity.hideZoomBar();
                }
                this.owner.handler.activity.finishModeSwitch(5);
                // longPressRecord is set true only in this case, and flagL is cleared alongside
                // it.
                CameraApplication.longPressRecord = true;
                CameraApplication.flagL = false;
                return;
            }
            default:
                return;
        }
    }
}
