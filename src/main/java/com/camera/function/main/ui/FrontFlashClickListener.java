/*
 * Handles the front flash button. When the front camera is active, each click moves through screen
 * flash off, screen flash on and front LED. It updates the icon, the saved preference and the
 * shared isFrontFlashOn flag for each step.
 */
package com.camera.function.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.util.PermissionCheckUtils;

final class FrontFlashClickListener implements android.view.View.OnClickListener
{
    final CameraMainActivity mainActivity;

    FrontFlashClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        CameraMainActivity cameramainactivity = mainActivity;
        // Idle and timer are reset before the check below, so even an ignored click counts as
        // activity.
        cameramainactivity.resetIdle();
        cameramainactivity.resetTimer();
        boolean flag;
        flag = PermissionCheckUtils.hasPermission(CameraApplication.channelName);
        // The click does nothing more when this check returns true.
        if (flag)
        {
            return;
        }
        // It acts only in front mode, where the button shows. Filters are hidden first if a
        // capture is running.
        if (cameramainactivity.isFrontMode())
        {
            if (cameramainactivity.isCapturing)
            {
                cameramainactivity.hideFilters();
            }
            // For example, front_flash_off becomes front_flash_on, which becomes front_led_on,
            // which becomes front_flash_off again. Any other stored value changes nothing.
            if (cameramainactivity.frontFlashMode.equals("front_flash_off"))
            {
                // isFrontFlashOn is true only in the front_flash_on state.
                CameraApplication.isFrontFlashOn = true;
                cameramainactivity.frontFlashMode = "front_flash_on";
                cameramainactivity.frontFlashView.setImageResource(2131165616);
                PreferenceManager.getDefaultSharedPreferences(cameramainactivity).edit().putString("preference_front_flash", "front_flash_on").apply();
                return;
            }
            if (cameramainactivity.frontFlashMode.equals("front_flash_on"))
            {
                CameraApplication.isFrontFlashOn = false;
                // adjustCamera runs when moving from screen flash to LED, and resetFrontLed runs
                // when leaving LED.
                cameramainactivity.adjustCamera();
                cameramainactivity.frontFlashMode = "front_led_on";
                cameramainactivity.frontFlashView.setImageResource(2131165665);
                PreferenceManager.getDefaultSharedPreferences(cameramainactivity).edit().putString("preference_front_flash", "front_led_on").apply();
                return;
            }
            if (cameramainactivity.frontFlashMode.equals("front_led_on"))
            {
                CameraApplication.isFrontFlashOn = false;
                cameramainactivity.resetFrontLed();
                cameramainactivity.frontFlashMode = "front_flash_off";
                cameramainactivity.frontFlashView.setImageResource(2131165615);
                PreferenceManager.getDefaultSharedPreferences(cameramainactivity).edit().putString("preference_front_flash", "front_flash_off").apply();
            }
        }
    }
}
