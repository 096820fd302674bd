package com.camera.function.main.ui;

/**
 * Refreshes the activity's glRender if it exists; posted with a 100 ms delay after the panel items
 * load.
 */
final class PanelRefreshRunnable
    implements Runnable
{
    final PanelToggleClickListener parent;

    @Override
    public final void run()
    {
        // glRender may still be null when this runs, so the refresh is skipped then.
        if (parent.mainActivity.glRender != null)
        {
            parent.mainActivity.glRender.refresh();
        }
    }

    PanelRefreshRunnable(PanelToggleClickListener owner)
    {
        parent = owner;
    }
}
