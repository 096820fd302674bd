/*
 * Flips the night setting from its own toggle, acting only while IndicatorState reports state 3.
 * It first closes the zoom bar if settings are open and clicks the shutter button when one exists,
 * then chooses the grid icon from the current setting value, flips the setting and flips the
 * preview.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.indicator.IndicatorState;

final class NightToggleClickListener implements android.view.View.OnClickListener
{
    final CameraMainActivity mainActivity;

    NightToggleClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any other indicator state makes the click do nothing at all.
        if (IndicatorState.getState() == 3)
        {
            if (mainActivity.isSettingsOpen())
            {
                mainActivity.hideZoomBar();
            }
            if (mainActivity.hasShutter && mainActivity.shutterButton != null)
            {
                // performClick runs the shutter's own click handling before the night setting
                // changes.
                mainActivity.shutterButton.performClick();
            }
            // The menu's night setting (position 12) is flipped here, as the menu flips it. The
            // icon follows the new value, and both branches refresh with pendingRefresh set to
            // false.
            if (!mainActivity.settingValues.get(12).equals("night_on"))
            {
                // The icon is chosen from the value read before toggleNight, so it reflects the
                // state being switched to.
                mainActivity.gridIcon.setImageResource(2131165761);
                mainActivity.toggleNight();
                mainActivity.pendingRefresh = false;
                mainActivity.flipPreview();
                return;
            } else
            {
                mainActivity.gridIcon.setImageResource(2131165760);
                mainActivity.toggleNight();
                mainActivity.pendingRefresh = false;
                mainActivity.flipPreview();
                return;
            }
        } else
        {
            return;
        }
    }
}
