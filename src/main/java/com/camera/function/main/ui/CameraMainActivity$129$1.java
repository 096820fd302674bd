package com.camera.function.main.ui;

/**
 * Delayed recording restart. It skips resume and start if glEssential has become null by the time
 * it runs.
 */
final class CameraMainActivity$129$1
    implements Runnable
{
    final CameraMainActivity$129 parent;

    @Override
    public final void run()
    {
        CameraMainActivity.veryShortShutterPressed();
        parent.mainActivity.hideRecordTimer();
        parent.mainActivity.showRecordTimer();
        if (parent.mainActivity.glEssential != null)
        {
            parent.mainActivity.glEssential.resume();
            parent.mainActivity.startRecording();
        }
    }

    CameraMainActivity$129$1(CameraMainActivity$129 _pcls129)
    {
        parent = _pcls129;
    }
}
