/*
 * Reacts to the mode indicator, but only while IndicatorState.enabled is set. onRatioSelected does
 * a whole switch at once: it hides filters depending on isPaused, applies the mode's ratio, sets
 * CameraApplication's flagL and longPressRecord, and calls finishModeSwitch. onModeSelected does
 * the immediate UI part of a mode change: collage view, option bar, button images, frame
 * backgrounds, ratio panel and any active recording. It then posts an IndicatorModeFinishTask to
 * modeHandler, which applies the ratio and flags on a later pass.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;

final class ModeIndicatorListener implements IndicatorView.OnIndicatorChangeListener {
   final CameraMainActivity activity;

   ModeIndicatorListener(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRatioSelected(int mode) {
      // When indicators are disabled, no case runs and no ratio or flag changes.
      if(IndicatorState.enabled) {
         switch(mode) {
         case 0:
            // Cases 0 to 3 call hideFilters only while paused. Cases 4 and 5 call it only while
            // not paused.
            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }

            // applyRatio gets false here. The calls in IndicatorModeFinishTask pass true.
            this.activity.applyRatio("4x3", false);
            CameraApplication.flagL = false;
            CameraApplication.longPressRecord = false;
            // finishModeSwitch is called directly here; the ratio path posts no deferred task.
            this.activity.finishModeSwitch(0);
            break;
         case 1:
            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }

            this.activity.applyRatio("4x3", false);
            CameraApplication.flagL = false;
            CameraApplication.longPressRecord = false;
            this.activity.finishModeSwitch(1);
            break;
         case 2:
            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }

            // Only the 1x1 case updates modeSelector before the same string goes to applyRatio.
            this.activity.modeSelector.setRatio("1x1");
            this.activity.applyRatio("1x1", false);
            CameraApplication.flagL = false;
            CameraApplication.longPressRecord = false;
            this.activity.finishModeSwitch(2);
            break;
         case 3:
            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }

            this.activity.applyRatio("4x3", false);
            CameraApplication.flagL = false;
            CameraApplication.longPressRecord = false;
            this.activity.finishModeSwitch(3);
            break;
         case 4:
            if(!this.activity.isPaused) {
               this.activity.hideFilters();
            }

            // Cases 4 and 5 take the ratio string from videoRatio() instead of a fixed literal.
            this.activity.applyRatio(this.activity.videoRatio(), false);
            // flagL and longPressRecord end with the same values as in IndicatorModeFinishTask for
            // the same mode; for example, mode 4 leaves flagL true and longPressRecord false.
            CameraApplication.flagL = true;
            CameraApplication.longPressRecord = false;
            this.activity.finishModeSwitch(4);
            break;
         case 5:
            if(!this.activity.isPaused) {
               this.activity.hideFilters();
            }

            this.activity.applyRatio(this.activity.videoRatio(), false);
            CameraApplication.longPressRecord = true;
            CameraApplication.flagL = false;
            this.activity.finishModeSwitch(5);
         }
      }

   }

   @Override
   public final void onModeSelected(int mode) {
      // When IndicatorState.enabled is false, nothing runs, including the post of
      // IndicatorModeFinishTask at the end.
      if(IndicatorState.enabled) {
         switch(mode) {
         // Mode 0 only hides the collage view and makes the option bar INVISIBLE, which keeps its
         // layout space. It then hides filters if paused.
         case 0:
            if(this.activity.collageView != null) {
               this.activity.collageView.setVisibility(View.GONE);
            }

            if(this.activity.optionBar != null) {
               this.activity.optionBar.setVisibility(View.INVISIBLE);
            }

            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }
            break;
         case 1:
            // Only modes 1 and 2 call resetModeControls.
            this.activity.resetModeControls();
            if(this.activity.collageView != null) {
               this.activity.collageView.setVisibility(View.GONE);
            }

            if(this.activity.optionBar != null) {
               this.activity.optionBar.setVisibility(View.INVISIBLE);
            }

            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }
            break;
         case 2:
            // Modes 2 to 5 close an open panel first. Modes 0 and 1 leave it as it is.
            if(this.activity.isPanelShowing()) {
               this.activity.hidePanel();
            }

            this.activity.resetModeControls();
            if(this.activity.collageView != null) {
               this.activity.collageView.setVisibility(View.GONE);
            }

            // Modes 2 to 5 set the same option and extra button images. The first button of each
            // row gets background 2131165512; the others get resource 0, which removes their
            // background.
            this.activity.firstOptionButton.setImageResource(2131165763);
            this.activity.firstOptionButton.setBackgroundResource(2131165512);
            this.activity.secondOptionButton.setImageResource(2131165764);
            this.activity.secondOptionButton.setBackgroundResource(0);
            this.activity.thirdOptionButton.setImageResource(2131165766);
            this.activity.thirdOptionButton.setBackgroundResource(0);
            this.activity.firstExtraButton.setImageResource(2131165626);
            this.activity.firstExtraButton.setBackgroundResource(2131165512);
            this.activity.secondExtraButton.setImageResource(2131165627);
            this.activity.secondExtraButton.setBackgroundResource(0);
            // The option bar is shown only if it exists, optionBarHidden is false and menuButton
            // is not selected. Otherwise its visibility is left unchanged.
            if(this.activity.optionBar != null && !this.activity.optionBarHidden && !this.activity.menuButton.isSelected()) {
               this.activity.optionBar.setVisibility(View.VISIBLE);
            }

            // Mode 2 gives both frames 2131166247, the background also used by the square-size
            // branch of modes 4 and 5. Mode 3 uses 2131166246.
            if(this.activity.firstFrameView != null) {
               this.activity.firstFrameView.setBackgroundResource(2131166247);
            }

            if(this.activity.secondFrameView != null) {
               this.activity.secondFrameView.setBackgroundResource(2131166247);
            }

            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }
            break;
         case 3:
            if(this.activity.isPanelShowing()) {
               this.activity.hidePanel();
            }

            if(this.activity.collageView != null) {
               // Mode 3 is the only case that makes collageView VISIBLE. Every other mode sets it
               // to GONE.
               this.activity.collageView.setVisibility(View.VISIBLE);
            }

            this.activity.firstOptionButton.setImageResource(2131165763);
            this.activity.firstOptionButton.setBackgroundResource(2131165512);
            this.activity.secondOptionButton.setImageResource(2131165764);
            this.activity.secondOptionButton.setBackgroundResource(0);
            this.activity.thirdOptionButton.setImageResource(2131165766);
            this.activity.thirdOptionButton.setBackgroundResource(0);
            this.activity.firstExtraButton.setImageResource(2131165626);
            this.activity.firstExtraButton.setBackgroundResource(2131165512);
            this.activity.secondExtraButton.setImageResource(2131165627);
            this.activity.secondExtraButton.setBackgroundResource(0);
            if(this.activity.optionBar != null && !this.activity.optionBarHidden && !this.activity.menuButton.isSelected()) {
               this.activity.optionBar.setVisibility(View.VISIBLE);
            }

            if(this.activity.firstFrameView != null) {
               this.activity.firstFrameView.setBackgroundResource(2131166246);
            }

            if(this.activity.secondFrameView != null) {
               this.activity.secondFrameView.setBackgroundResource(2131166246);
            }

            if(this.activity.isPaused) {
               this.activity.hideFilters();
            }

            // Only modes 3 and 4 clear extraModeActive.
            if(this.activity.extraModeActive) {
               this.activity.extraModeActive = false;
            }
            break;
         case 4:
            if(this.activity.isPanelShowing()) {
               this.activity.hidePanel();
            }

            if(this.activity.collageView != null) {
               this.activity.collageView.setVisibility(View.GONE);
            }

            this.activity.firstOptionButton.setImageResource(2131165763);
            this.activity.firstOptionButton.setBackgroundResource(2131165512);
            this.activity.secondOptionButton.setImageResource(2131165764);
            this.activity.secondOptionButton.setBackgroundResource(0);
            this.activity.thirdOptionButton.setImageResource(2131165766);
            this.activity.thirdOptionButton.setBackgroundResource(0);
            this.activity.firstExtraButton.setImageResource(2131165626);
            this.activity.firstExtraButton.setBackgroundResource(2131165512);
            this.activity.secondExtraButton.setImageResource(2131165627);
            this.activity.secondExtraButton.setBackgroundResource(0);
            if(this.activity.optionBar != null && !this.activity.optionBarHidden && !this.activity.menuButton.isSelected()) {
               this.activity.optionBar.setVisibility(View.VISIBLE);
            }

            // Square video sizes use a different frame background
            if(!PreferenceManager.getDefaultSharedPreferences(this.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1")
                  && !PreferenceManager.getDefaultSharedPreferences(this.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
               // The defaults decide the result when the keys are unset. An unset front size reads
               // as video_size_hd and an unset rear size as video_size_fhd, so with neither stored
               // this branch runs. If either camera is set to video_size_1_1, the else branch runs
               // instead.
               if(this.activity.firstFrameView != null) {
                  this.activity.firstFrameView.setBackgroundResource(2131166246);
               }

               if(this.activity.secondFrameView != null) {
                  this.activity.secondFrameView.setBackgroundResource(2131166246);
               }
            } else {
               if(this.activity.firstFrameView != null) {
                  this.activity.firstFrameView.setBackgroundResource(2131166247);
               }

               if(this.activity.secondFrameView != null) {
                  this.activity.secondFrameView.setBackgroundResource(2131166247);
               }
            }

            // As in ratio cases 4 and 5, hideFilters runs here only while not paused.
            if(!this.activity.isPaused) {
               this.activity.hideFilters();
            }

            // A shown ratio panel is made GONE, then ratioPanelShown is cleared and the selection is reset
            // to index 0.
            if(this.activity.ratioPanelShown) {
               this.activity.ratioPanelView.setVisibility(View.GONE);
               this.activity.ratioPanelShown = false;
               this.activity.modeSelector.selectMode(0);
            }

            if(this.activity.extraModeActive) {
               this.activity.extraModeActive = false;
            }
            break;
         case 5:
            if(this.activity.isPanelShowing()) {
               this.activity.hidePanel();
            }

            if(this.activity.collageView != null) {
               this.activity.collageView.setVisibility(View.GONE);
            }

            this.activity.firstOptionButton.setImageResource(2131165763);
            this.activity.firstOptionButton.setBackgroundResource(2131165512);
            this.activity.secondOptionButton.setImageResource(2131165764);
            this.activity.secondOptionButton.setBackgroundResource(0);
            this.activity.thirdOptionButton.setImageResource(2131165766);
            this.activity.thirdOptionButton.setBackgroundResource(0);
            this.activity.firstExtraButton.setImageResource(2131165626);
            this.activity.firstExtraButton.setBackgroundResource(2131165512);
            this.activity.secondExtraButton.setImageResource(2131165627);
            this.activity.secondExtraButton.setBackgroundResource(0);
            if(this.activity.optionBar != null && !this.activity.optionBarHidden && !this.activity.menuButton.isSelected()) {
               this.activity.optionBar.setVisibility(View.VISIBLE);
            }

            // Square video sizes use a different frame background
            if(!PreferenceManager.getDefaultSharedPreferences(this.activity).getString("front_camera_video_size", "video_size_hd").equals("video_size_1_1")
                  && !PreferenceManager.getDefaultSharedPreferences(this.activity).getString("rear_camera_video_size", "video_size_fhd").equals("video_size_1_1")) {
               if(this.activity.firstFrameView != null) {
                  this.activity.firstFrameView.setBackgroundResource(2131166246);
               }

               if(this.activity.secondFrameView != null) {
                  this.activity.secondFrameView.setBackgroundResource(2131166246);
               }
            } else {
               if(this.activity.firstFrameView != null) {
                  this.activity.firstFrameView.setBackgroundResource(2131166247);
               }

               if(this.activity.secondFrameView != null) {
                  this.activity.secondFrameView.setBackgroundResource(2131166247);
               }
            }

            if(!this.activity.isPaused) {
               this.activity.hideFilters();
            }

            if(this.activity.ratioPanelShown) {
               this.activity.ratioPanelView.setVisibility(View.GONE);
               this.activity.ratioPanelShown = false;
               this.activity.modeSelector.selectMode(0);
            }

            // Only mode 5 handles an active recording: the recorder is stopped and
            // onRecordingStopped is notified before the three follow-up steps.
            if(this.activity.isRecording) {
               if(this.activity.isRecording) {
                  this.activity.stopRecording();
                  this.activity.onRecordingStopped();
               }

               // Once the recorder stops, the application-wide recording flag is cleared and the
               // timer reset. hideFilters then runs here whatever isPaused is, unlike the check
               // above.
               CameraApplication.isRecording = false;
               this.activity.resetTimer();
               this.activity.hideFilters();
            }
            break;
         default:
            break;
         }

         // Every mode reaching this line posts a finish task, including values outside 0 to 5,
         // which the task ignores. A 0 ms postDelayed still runs on a later pass of modeHandler's
         // looper, so it runs after this method returns.
         this.activity.modeHandler.postDelayed(new IndicatorModeFinishTask(this, mode), 0L);
      }

   }
}
