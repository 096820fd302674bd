/*
 * Maps preview gestures to flash and exposure actions. The two flash callbacks reset the idle
 * state and timers and then pick a preview filter unless the camera or activity is busy. The four
 * exposure callbacks step the exposure bar within the bounds that IndicatorState reports, while no
 * capture is running.
 */
package com.camera.function.main.ui;

import com.camera.function.main.glessential.CameraGlEssential;
import com.camera.function.main.indicator.IndicatorState;

final class FlashExposureGestureListener implements CameraGlEssential.GestureListener
{
    final CameraMainActivity mainActivity;

    FlashExposureGestureListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onFlashAutoSelected()
    {
        CameraMainActivity cameramainactivity = mainActivity;
        // The resets come before the busy check, so an ignored gesture still counts as activity.
        cameramainactivity.resetIdle();
        cameramainactivity.resetTimer();
        if (CameraGlEssential.sIsBusy || cameramainactivity.isBusy)
        {
            return;
        } else
        {
            // Auto selects filter 1 and on selects filter 2.
            cameramainactivity.setPreviewFilter(1);
            return;
        }
    }

    @Override
    public final void onFlashOnSelected()
    {
        CameraMainActivity cameramainactivity = mainActivity;
        cameramainactivity.resetIdle();
        cameramainactivity.resetTimer();
        if (CameraGlEssential.sIsBusy || cameramainactivity.isBusy)
        {
            return;
        } else
        {
            cameramainactivity.setPreviewFilter(2);
            return;
        }
    }

    @Override
    public final void onExposureDown()
    {
        // getState() must be below 5 to step down, so the callback does nothing at the upper end.
        if (IndicatorState.getState() < 5 && !mainActivity.isCapturing)
        {
            // Plain steps clear pendingRefresh and pass true to moveNext. The reset variant sets
            // it and passes false.
            mainActivity.pendingRefresh = false;
            mainActivity.flipPreview();
            mainActivity.exposureBar.moveNext(true);
        }
    }

    @Override
    public final void onExposureDownReset()
    {
        if (IndicatorState.getState() < 5 && !mainActivity.isCapturing)
        {
            mainActivity.pendingRefresh = true;
            mainActivity.flipPreview();
            mainActivity.exposureBar.moveNext(false);
        }
    }

    @Override
    public final void onExposureUp()
    {
        // getState() must be above 0 to step up, so the callback does nothing at the lower end.
        if (IndicatorState.getState() > 0 && !mainActivity.isCapturing)
        {
            mainActivity.pendingRefresh = false;
            mainActivity.flipPreview();
            mainActivity.exposureBar.movePrevious(true);
        }
    }

    @Override
    public final void onExposureUpReset()
    {
        if (IndicatorState.getState() > 0 && !mainActivity.isCapturing)
        {
            mainActivity.pendingRefresh = true;
            mainActivity.flipPreview();
            mainActivity.exposureBar.movePrevious(false);
        }
    }
}
