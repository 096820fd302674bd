package com.camera.function.main.ui;

/**
 * Delayed renderer refresh. It checks for null because it runs 100 ms after it is posted.
 */
final class CameraMainActivity$124$1
    implements Runnable
{
    final CameraMainActivity$124 parent;

    @Override
    public final void run()
    {
        if (parent.mainActivity.glRender != null)
        {
            parent.mainActivity.glRender.refresh();
        }
    }

    CameraMainActivity$124$1(CameraMainActivity$124 _pcls124)
    {
        parent = _pcls124;
    }
}
