/*
 * Performs the delayed end of a long-press take for ShutterLongPressListener: it resets the
 * shutter press, hides and then shows the record timer, and, only when glEssential exists, resumes
 * it and finishes the take.
 */
package com.camera.function.main.ui;

final class RecordFinishRunnable
    implements Runnable
{
    final ShutterLongPressListener parent;

    @Override
    public final void run()
    {
        CameraMainActivity.veryShortShutterPressed();
        parent.mainActivity.hideRecordTimer();
        parent.mainActivity.showRecordTimer();
        if (parent.mainActivity.glEssential != null)
        {
            parent.mainActivity.glEssential.resume();
            parent.mainActivity.finishLongPressTake();
        }
    }

    RecordFinishRunnable(ShutterLongPressListener owner)
    {
        parent = owner;
    }
}
