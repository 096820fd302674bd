/*
 * Puts a blurred frame over the preview while the capture mode changes, then moves the camera
 * screen's controls over to the selected mode. The given bitmap goes into the given ImageView and
 * indicator_layout is made visible; BlurCoverHideRunnable hides that layout again later. Unless
 * IndicatorState.locked is set, the current state is read once, and a switch on it sets the
 * activity's hint, bottom bar, mode icons, shutter backgrounds, panels and recording state. A
 * ModeSwitchFinishTask holding this task and that state is then posted to overlayView. Every
 * change goes through handler.activity, so those fields are shared with the rest of the camera
 * screen.
 */
package com.camera.function.main.ui;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.camera.function.main.indicator.IndicatorState;

/**
 * Posted to previewView by ModeSwitchHandler. It shows the blurred frame, then applies the
 * controls for the current IndicatorState and schedules ModeSwitchFinishTask for the rest of
 * the switch.
 */
final class BlurFrameShowTask implements Runnable {
    /**
     * The view that shows the blurred frame; run only sets its bitmap.
     */
    final ImageView view;
    /**
     * The blurred frame shown over the preview for the length of the switch.
     */
    final Bitmap bitmap;
    /**
     * The route to the activity; each control changed in run is reached as handler.activity.
     */
    final ModeSwitchHandler handler;

    /**
     * Only stores its arguments; no view is touched until run is called.
     */
    BlurFrameShowTask(ModeSwitchHandler handler, ImageView imageView, Bitmap bitmap) {
        this.handler = handler;
        this.view = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The frame and the cover are shown before the locked check, so they appear even when
        // locked is set and nothing else in run takes effect.
        this.view.setImageBitmap(this.bitmap);
        this.handler.activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
        // This value picks the case and is passed to ModeSwitchFinishTask, but the posting delay
        // reads IndicatorState again: 150 ms if it reads 1, 100 ms otherwise, so a switch to state
        // 4 waits 100 ms.
        int state = IndicatorState.getState();
        // With locked true, the whole switch and the posting of the finish task are skipped.
        if (!IndicatorState.locked) {
            switch (state) {
                // State 0 changes no mode icons, panels or shutter backgrounds; it only hides the
                // hint and makes the bottom bar invisible.
                case 0:
                    // hintView, bottomBar and the shutter backgrounds may be null and are checked.
                    // The modeIcon views and menuButton are used without checks, so states 2 to 5
                    // need them to be set.
                    if (this.handler.activity.hintView != null) {
                        this.handler.activity.hintView.setVisibility(View.GONE);
                    }
                    if (this.handler.activity.bottomBar != null) {
                        // INVISIBLE rather than GONE keeps the bar's space in the layout while it
                        // is hidden.
                        this.handler.activity.bottomBar.setVisibility(View.INVISIBLE);
                    }
                    // States 0 to 3 call hideFilters only when isPaused is true. States 4
                    // and 5 call it only when it is false.
                    if (this.handler.activity.isPaused) {
                        this.handler.activity.hideFilters();
                        break;
                    }
                    break;
                // State 1 does what state 0 does, with resetModeControls run first.
                case 1:
                    // Only states 1 and 2 call resetModeControls. State 0 and states 3 to 5 leave the
                    // cover as it is.
                    this.handler.activity.resetModeControls();
                    // The hint and bar are hidden after the reset, so they end hidden whatever the
                    // reset did to them.
                    if (this.handler.activity.hintView != null) {
                        this.handler.activity.hintView.setVisibility(View.GONE);
                    }
                    if (this.handler.activity.bottomBar != null) {
                        this.handler.activity.bottomBar.setVisibility(View.INVISIBLE);
                    }
                    if (this.handler.activity.isPaused) {
                        this.handler.activity.hideFilters();
                        break;
                    }
                    break;
                case 2:
                    // States 2 to 5 all begin by closing the panel when isPanelShowing reports it
                    // open.
                    if (this.handler.activity.isPanelShowing()) {
                        this.handler.activity.hidePanel();
                    }
                    // In state 2 the reset runs after the panel closes and before the icons are
                    // set, so any icon image it sets is replaced by the fixed set below.
                    this.handler.activity.resetModeControls();
                    if (this.handler.activity.hintView != null) {
                        this.handler.activity.hintView.setVisibility(View.GONE);
                    }
                    // States 2 to 5 give modeIcon1 to modeIcon5 the same images; icons 1 and 4
                    // share one background, and resource id 0 removes the background of icons 2, 3
                    // and 5.
                    this.handler.activity.modeIcon1.setImageResource(2131165763);
                    this.handler.activity.modeIcon1.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon2.setImageResource(2131165764);
                    this.handler.activity.modeIcon2.setBackgroundResource(0);
                    this.handler.activity.modeIcon3.setImageResource(2131165766);
                    this.handler.activity.modeIcon3.setBackgroundResource(0);
                    this.handler.activity.modeIcon4.setImageResource(2131165626);
                    this.handler.activity.modeIcon4.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon5.setImageResource(2131165627);
                    this.handler.activity.modeIcon5.setBackgroundResource(0);
                    // The bottom bar is shown only when it exists, optionBarHidden is false and menuButton
                    // is not selected. Otherwise its visibility stays as it was.
                    if (this.handler.activity.bottomBar != null && !this.handler.activity.optionBarHidden && !this.handler.activity.menuButton.isSelected()) {
                        this.handler.activity.bottomBar.setVisibility(View.VISIBLE);
                    }
                    // State 2 gives both shutter backgrounds resource 2131166247 and state 3 gives
                    // them 2131166246; states 4 and 5 choose between the two by video size.
                    if (this.handler.activity.shutterBgLeft != null) {
                        this.handler.activity.shutterBgLeft.setBackgroundResource(2131166247);
                    }
                    if (this.handler.activity.shutterBgRight != null) {
                        this.handler.activity.shutterBgRight.setBackgroundResource(2131166247);
                    }
                    if (this.handler.activity.isPaused) {
                        this.handler.activity.hideFilters();
                        break;
                    }
                    break;
                // State 3 is the only case that makes hintView visible; the other states 0 to 5
                // hide it.
                case 3:
                    if (this.handler.activity.isPanelShowing()) {
                        this.handler.activity.hidePanel();
                    }
                    if (this.handler.activity.hintView != null) {
                        this.handler.activity.hintView.setVisibility(View.VISIBLE);
                    }
                    this.handler.activity.modeIcon1.setImageResource(2131165763);
                    this.handler.activity.modeIcon1.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon2.setImageResource(2131165764);
                    this.handler.activity.modeIcon2.setBackgroundResource(0);
                    this.handler.activity.modeIcon3.setImageResource(2131165766);
                    this.handler.activity.modeIcon3.setBackgroundResource(0);
                    this.handler.activity.modeIcon4.setImageResource(2131165626);
                    this.handler.activity.modeIcon4.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon5.setImageResource(2131165627);
                    this.handler.activity.modeIcon5.setBackgroundResource(0);
                    if (this.handler.activity.bottomBar != null && !this.handler.activity.optionBarHidden && !this.handler.activity.menuButton.isSelected()) {
                        this.handler.activity.bottomBar.setVisibility(View.VISIBLE);
                    }
                    if (this.handler.activity.shutterBgLeft != null) {
                        this.handler.activity.shutterBgLeft.setBackgroundResource(2131166246);
                    }
                    if (this.handler.activity.shutterBgRight != null) {
                        this.handler.activity.shutterBgRight.setBackgroundResource(2131166246);
                    }
                    // This hideFilters check has no break, so the extraModeActive step below still
                    // runs in state 3.
                    if (this.handler.activity.isPaused) {
                        this.handler.activity.hideFilters();
                    }
                    // In states 3 and 4, extraModeActive is cleared after the auto-hide step whenever
                    // extraModeActive is set.
                    if (this.handler.activity.extraModeActive) {
                        this.handler.activity.extraModeActive = false;
                        break;
                    }
                    break;
                // States 4 and 5 run the same steps up to the recording check, which only state 5
                // has.
                case 4:
                    if (this.handler.activity.isPanelShowing()) {
                        this.handler.activity.hidePanel();
                    }
                    if (this.handler.activity.hintView != null) {
                        this.handler.activity.hintView.setVisibility(View.GONE);
                    }
                    this.handler.activity.modeIcon1.setImageResource(2131165763);
                    this.handler.activity.modeIcon1.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon2.setImageResource(2131165764);
                    this.handler.activity.modeIcon2.setBackgroundResource(0);
                    this.handler.activity.modeIcon3.setImageResource(2131165766);
                    this.handler.activity.modeIcon3.setBackgroundResource(0);
                    this.handler.activity.modeIcon4.setImageResource(2131165626);
                    this.handler.activity.modeIcon4.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon5.setImageResource(2131165627);
                    this.handler.activity.modeIcon5.setBackgroundResource(0);
                    if (this.handler.activity.bottomBar != null && !this.handler.activity.optionBarHidden && !this.handler.activity.menuButton.isSelected()) {
                        this.handler.activity.bottomBar.setVisibility(View.VISIBLE);
                    }
                    // A match in either camera counts: if the front size (default video_size_hd)
                    // or the rear size (default video_size_fhd) equals video_size_1_1, 2131166247
                    // is used. With front video_size_hd and rear video_size_1_1 it is still
                    // chosen; with neither preference saved, neither default matches and
                    // 2131166246 is used.
                    if (PreferenceManager.getDefaultSharedPreferences(this.handler.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") || PreferenceManager.getDefaultSharedPreferences(this.handler.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                        if (this.handler.activity.shutterBgLeft != null) {
                            this.handler.activity.shutterBgLeft.setBackgroundResource(2131166247);
                        }
                        if (this.handler.activity.shutterBgRight != null) {
                            this.handler.activity.shutterBgRight.setBackgroundResource(2131166247);
                        }
                    } else {
                        if (this.handler.activity.shutterBgLeft != null) {
                            this.handler.activity.shutterBgLeft.setBackgroundResource(2131166246);
                        }
                        if (this.handler.activity.shutterBgRight != null) {
                            this.handler.activity.shutterBgRight.setBackgroundResource(2131166246);
                        }
                    }
                    if (!this.handler.activity.isPaused) {
                        this.handler.activity.hideFilters();
                    }
                    // An open ratio panel is hidden and its flag cleared, so the flag matches the
                    // panel after a switch into state 4 or 5.
                    if (this.handler.activity.ratioPanelShown) {
                        this.handler.activity.ratioPanelView.setVisibility(View.GONE);
                        this.handler.activity.ratioPanelShown = false;
                        // selectMode(0) runs only when the flag was set, so with the panel already
                        // closed the selector keeps its mode.
                        this.handler.activity.modeSelector.selectMode(0);
                    }
                    if (this.handler.activity.extraModeActive) {
                        this.handler.activity.extraModeActive = false;
                        break;
                    }
                    break;
                case 5:
                    if (this.handler.activity.isPanelShowing()) {
                        this.handler.activity.hidePanel();
                    }
                    if (this.handler.activity.hintView != null) {
                        this.handler.activity.hintView.setVisibility(View.GONE);
                    }
                    this.handler.activity.modeIcon1.setImageResource(2131165763);
                    this.handler.activity.modeIcon1.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon2.setImageResource(2131165764);
                    this.handler.activity.modeIcon2.setBackgroundResource(0);
                    this.handler.activity.modeIcon3.setImageResource(2131165766);
                    this.handler.activity.modeIcon3.setBackgroundResource(0);
                    this.handler.activity.modeIcon4.setImageResource(2131165626);
                    this.handler.activity.modeIcon4.setBackgroundResource(2131165512);
                    this.handler.activity.modeIcon5.setImageResource(2131165627);
                    this.handler.activity.modeIcon5.setBackgroundResource(0);
                    if (this.handler.activity.bottomBar != null && !this.handler.activity.optionBarHidden && !this.handler.activity.menuButton.isSelected()) {
                        this.handler.activity.bottomBar.setVisibility(View.VISIBLE);
                    }
                    // The same size test as state 4; both preferences are read again on each run,
                    // so a size changed in settings counts from the next switch.
                    if (PreferenceManager.getDefaultSharedPreferences(this.handler.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1") || PreferenceManager.getDefaultSharedPreferences(this.handler.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
                        if (this.handler.activity.shutterBgLeft != null) {
                            this.handler.activity.shutterBgLeft.setBackgroundResource(2131166247);
                        }
                        if (this.handler.activity.shutterBgRight != null) {
                            this.handler.activity.shutterBgRight.setBackgroundResource(2131166247);
                        }
                    } else {
                        if (this.handler.activity.shutterBgLeft != null) {
                            this.handler.activity.shutterBgLeft.setBackgroundResource(2131166246);
                        }
                        if (this.handler.activity.shutterBgRight != null) {
                            this.handler.activity.shutterBgRight.setBackgroundResource(2131166246);
                        }
                    }
                    if (!this.handler.activity.isPaused) {
                        this.handler.activity.hideFilters();
                    }
                    if (this.handler.activity.ratioPanelShown) {
                        this.handler.activity.ratioPanelView.setVisibility(View.GONE);
                        this.handler.activity.ratioPanelShown = false;
                        this.handler.activity.modeSelector.selectMode(0);
                    }
                    // A recording is stopped before the
                    // three follow-up calls. Here hideFilters runs regardless of isPaused,
                    // so with it false the method is called twice in state 5.
                    if (this.handler.activity.isRecording) {
                        if (this.handler.activity.isRecording) {
                            this.handler.activity.stopRecording();
                            this.handler.activity.onRecordingStopped();
                        }
                        // The static CameraApplication.isRecording is cleared here; the activity's
                        // own isRecording field is not set by this code.
                        CameraApplication.isRecording = false;
                        // resetTimer runs only when a recording was in progress, so switching to
                        // state 5 while idle leaves the timer as it is.
                        this.handler.activity.resetTimer();
                        this.handler.activity.hideFilters();
                        break;
                    }
                    break;
                // A state outside 0 to 5 changes no controls but still goes on to post the finish
                // task.
                default:
                    break;
            }
            // Finish the mode switch after the transition UI has been laid out
            this.handler.activity.overlayView.postDelayed(new ModeSwitchFinishTask(this, state), (long) (IndicatorState.getState() == 1 ? 150 : 100));
        }
    }
    }
