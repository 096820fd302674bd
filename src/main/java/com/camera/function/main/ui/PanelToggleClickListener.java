/*
 * Opens or closes the zoom bar from the panel button, whose selected state tells which. Opening
 * also loads the panel items and queues a glRender refresh 100 ms later.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ConnectionUtil;

final class PanelToggleClickListener implements android.view.View.OnClickListener
{
    final CameraMainActivity mainActivity;

    PanelToggleClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        CameraMainActivity cameramainactivity = mainActivity;
        // Idle and timer are reset before the connection check, so even a click that is ignored
        // restarts both.
        cameramainactivity.resetIdle();
        cameramainactivity.resetTimer();
        // Ignored when isConnected is true for the channel name. The panel button's selected state decides
        // whether the bar is shown or hidden.
        if (ConnectionUtil.isConnected(CameraApplication.channelName))
        {
            return;
        }
        if (!cameramainactivity.panelButton.isSelected())
        {
            cameramainactivity.showZoomBar();
            cameramainactivity.loadPanelItems();
            // The 100 ms delay lets the newly loaded items settle before glRender is refreshed.
            cameramainactivity.panelButton.postDelayed(new PanelRefreshRunnable(this), 100L);
            return;
        } else
        {
            cameramainactivity.hideZoomBar();
            return;
        }
    }


}
