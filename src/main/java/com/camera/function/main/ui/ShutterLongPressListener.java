/*
 * Handles shutter long presses in two modes, chosen by CameraApplication.longPressRecord and
 * isLocked. When long-press recording is off or the activity is locked, press and release start
 * and stop continuous photo shooting. Otherwise a press checks audio permission, prepares the
 * shot, animates the shutter circle and posts message 275 after 350 ms. A release then either
 * cancels that message, if recording never started, or ends the take, at once or through
 * RecordFinishRunnable depending on how long the press lasted.
 */
package com.camera.function.main.ui;

import android.os.Handler;
import android.view.View;

import com.base.common.toast.CustomToast;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.module.TakePhotoButton;

final class ShutterLongPressListener
    implements TakePhotoButton.LongPressListener
{
    final CameraMainActivity mainActivity;

    ShutterLongPressListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onShutterPress()
    {
        if (!CameraApplication.longPressRecord || mainActivity.isLocked)
        {
            // A locked activity also lands in this branch, but the inner test excludes it, so a
            // locked press does nothing; video mode or HDR on (setting 1 is "hdr_on") also do
            // nothing.
            if (!mainActivity.isVideoMode && !mainActivity.settingValues.get(1).equals("hdr_on") && !mainActivity.isLocked)
            {
                mainActivity.isShooting = true;
                CameraMainActivity mainactivity = mainActivity;
                mainactivity.prepareShot();
                // The static flag is set before message 0 is sent, so it is already true when
                // cameraHandler handles the message.
                CameraApplication.isContinuousShooting = true;
                mainactivity.cameraHandler.sendEmptyMessage(0);
            }
            return;
        } else
        {
            try
            {
                // Without RECORD_AUDIO the press only requests the permission and recording does
                // not begin; if the check throws, a toast is shown instead.
                if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO"))
                {
                    mainActivity.requestAudioPermission();
                    return;
                }
            }
            catch (Exception exception)
            {
                try
                {
                    CustomToast.makeText(mainActivity, 2131493125).show();
                    return;
                }
                catch (Exception exception1)
                {
                    return;
                }
            }

            try
            {
                // Before recording starts, recordingHelper starts only when the flash is on, and
                // any audio recording in progress is stopped.
                if (mainActivity.isFlashOn())
                {
                    mainActivity.recordingHelper.start();
                }
                if (mainActivity.isRecordingAudio())
                {
                    mainActivity.stopRecording();
                }
                CameraMainActivity cameramainactivity = mainActivity;
                cameramainactivity.prepareShot();
                cameramainactivity.resetTimer();
                CameraMainActivity.veryShortShutterPressed();
                cameramainactivity.shutterCircle.setVisibility(View.VISIBLE);
                // Ratios strictly between 1.8 and 1.9 scale the circle to 1.3; all other ratios
                // scale it to 1.2, both over 350 ms.
                if (CameraMainActivity.screenRatio > 1.8D && CameraMainActivity.screenRatio < 1.9D)
                {
                    cameramainactivity.shutterCircle.animate().scaleX(1.3F).scaleY(1.3F).setDuration(350L).start();
                } else
                {
                    cameramainactivity.shutterCircle.animate().scaleX(1.2F).scaleY(1.2F).setDuration(350L).start();
                }
                // Message 275 fires as the 350 ms scale animation ends; a release before it has
                // started recording removes the message.
                cameramainactivity.uiHandler.sendEmptyMessageDelayed(275, 350L);
            }
            catch (Exception exception) { }
            return;
        }
    }

    @Override
    public final void onShutterRelease()
    {
        if (!CameraApplication.longPressRecord || mainActivity.isLocked)
        {
            if (!mainActivity.isVideoMode && !mainActivity.settingValues.get(1).equals("hdr_on") && !mainActivity.isLocked)
            {
                // Release undoes the press: it clears isShooting, stops continuous shooting, and
                // empties and hides the record time text.
                mainActivity.isShooting = false;
                mainActivity.stopContinuousShooting();
                CameraApplication.isContinuousShooting = false;
                mainActivity.recordTimeText.setText("");
                mainActivity.recordTimeText.setVisibility(View.GONE);
            }
            return;
        }
        // If recording never started, for example on a release before message 275 ran, the pending
        // message is removed so recording cannot start, and the timer is reset.
        if (!CameraApplication.isRecording)
        {
            mainActivity.uiHandler.removeMessages(275);
            mainActivity.hideRecordTimer();
            mainActivity.showRecordTimer();
            CameraMainActivity.veryShortShutterPressed();
            return;
        }
        // The flag is cleared first, so a second release goes through the not-recording branch
        // above.
        CameraApplication.isRecording = false;
        if (mainActivity.hdrIcon != null)
        {
            // Any ratio above 1.8 gets the tall-screen image here; the 1.9 upper bound used by the
            // press animation does not apply.
            if (CameraMainActivity.screenRatio > 1.8D)
            {
                mainActivity.hdrIcon.setImageResource(2131165775);
            } else
            {
                mainActivity.hdrIcon.setImageResource(2131165768);
            }
        }
        // A press shorter than 1200 ms or longer than 10000 ms finishes the take 1900 ms after
        // the press. A 500 ms press waits 1400 ms more. For a press over 1900 ms the delay is
        // negative, and Handler clamps it to zero.
        if (System.currentTimeMillis() - mainActivity.shutterPressTime < 1200L || System.currentTimeMillis() - mainActivity.shutterPressTime > 10000L)
        {
            (new Handler()).postDelayed(new RecordFinishRunnable(this), 1900L - (System.currentTimeMillis() - mainActivity.shutterPressTime));
            return;
        }
        // A press held between 1200 and 10000 ms finishes the take immediately, with no delay.
        CameraMainActivity.veryShortShutterPressed();
        // The timer is hidden and then shown in the same order as in RecordFinishRunnable, so both
        // paths leave the timer UI in the same state.
        mainActivity.hideRecordTimer();
        mainActivity.showRecordTimer();
        if (mainActivity.glEssential != null)
        {
            mainActivity.glEssential.resume();
            mainActivity.finishLongPressTake();
            return;
        }
    }
}
