/*
 * Handles the pause button, which does one of three jobs depending on state. During recording it
 * toggles pause. Pausing stamps the pause start, pauses whichever video and audio encoders exist
 * and starts a blinking indicator. Resuming adds the pause length to totalPausedTime, resumes the
 * encoders and stops the blink. When not recording, it either finishes the take or shows a toast
 * asking the user to wait.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.base.common.toast.CustomToast;
import com.camera.function.main.encoder.Muxer;
import com.camera.function.main.glessential.CameraGlEssential;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.util.ScreenUtil;

final class RecordPauseClickListener implements View.OnClickListener {
    final CameraMainActivity this$0;

    RecordPauseClickListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        if(CameraMainActivity.isRecording) {
            if(!CameraMainActivity.isRecordPaused) {
                // isRecordPaused is static and is set before the encoders are touched, so the next
                // click takes the resume branch.
                CameraMainActivity.isRecordPaused = true;
                // Pause the encoders and remember when the pause started
                if(this.this$0.glEssential != null) {
                    CameraGlEssential glEssential = this.this$0.glEssential;
                    // While paused, pauseStartTime holds a timestamp; the resume branch reuses the
                    // same field to hold the pause's length.
                    glEssential.pauseStartTime = System.currentTimeMillis();
                    if(glEssential.glRender != null) {
                        GLRender glRender = glEssential.glRender;
                        if(glRender.muxer != null) {
                            Muxer muxer = glRender.muxer;
                            if(muxer.videoEncoder != null) {
                                muxer.videoEncoder.pause();
                            }
                            if(muxer.audioEncoder != null) {
                                muxer.audioEncoder.pause();
                            }
                        }
                    }
                }

                this.this$0.pauseButton.setImageResource(2131165891);
                View blinkView = this.this$0.findViewById(2131231256);
                // The animator is built once and kept on the activity, so later pauses restart the
                // same instance.
                if(this.this$0.blinkAnimator == null) {
                    this.this$0.blinkAnimator = ObjectAnimator.ofFloat(blinkView, "alpha", new float[]{0f, 1f, 0f});
                    // Repeat mode 1 is ValueAnimator.RESTART and count -1 is INFINITE, so the 0 to
                    // 1 to 0 alpha pulse loops every second until it is cancelled.
                    this.this$0.blinkAnimator.setRepeatMode(1);
                    this.this$0.blinkAnimator.setRepeatCount(-1);
                    this.this$0.blinkAnimator.setDuration(1000L);
                }

                this.this$0.blinkAnimator.start();
                return;
            }

            CameraMainActivity.isRecordPaused = false;
            // Add the paused time to the total and resume the encoders
            if(this.this$0.glEssential != null) {
                CameraGlEssential glEssential = this.this$0.glEssential;
                // For example, a pause stamped at 10000 ms and resumed at 13500 ms leaves 3500 in
                // the field, and totalPausedTime grows by 3500.
                glEssential.pauseStartTime = System.currentTimeMillis() - glEssential.pauseStartTime;
                glEssential.totalPausedTime += glEssential.pauseStartTime;
                if(glEssential.glRender != null) {
                    GLRender glRender = glEssential.glRender;
                    if(glRender.muxer != null) {
                        Muxer muxer = glRender.muxer;
                        if(muxer.videoEncoder != null) {
                            muxer.videoEncoder.resume();
                        }
                        if(muxer.audioEncoder != null) {
                            muxer.audioEncoder.resume();
                        }
                    }
                }
            }

            this.this$0.pauseButton.setImageResource(2131165892);
            // The indicator is set back to full opacity because cancel leaves it at whatever alpha
            // the pulse had reached.
            this.this$0.findViewById(2131231256).setAlpha(1f);
            if(this.this$0.blinkAnimator != null) {
                this.this$0.blinkAnimator.cancel();
            }

            return;
        }

        // When not recording, canFinishRecording chooses between stopping the recording, resetting
        // the UI and scanning the video file, or telling the user to wait.
        if(this.this$0.canFinishRecording) {
            this.this$0.stopRecording();
            this.this$0.resetRecordingUi();
            this.this$0.scanVideoFile();
            return;
        }

        // Any exception while building or showing the toast is swallowed, so the click then has no
        // visible effect.
        try {
            int screenHeight = ScreenUtil.getScreenHeight();
            CustomToast toast = CustomToast.create(this.this$0, "");
            View toastView = View.inflate(this.this$0, 2131361965, null);
            TextView toastText = (TextView) toastView.findViewById(2131231523);
            if(this.this$0.isVideoMode) {
                toastText.setText("Generating video");
            }
            else {
                toastText.setText(this.this$0.getResources().getString(2131493071));
            }

            toast.setView(toastView);
            toast.setDuration(0);
            // Gravity value 80 equals Gravity.BOTTOM, and the y offset is a third of the screen
            // height, for example 640 px on a 1920 px screen.
            toast.setGravity(80, 0, screenHeight / 3);
            toast.show();
        }
        catch(Exception e) {
        }
    }
}
