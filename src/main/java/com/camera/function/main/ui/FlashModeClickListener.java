/*
 * Handles the flash button. Video mode and torch-preference mode each toggle between off and
 * torch, and only torch-preference mode saves the choice. Otherwise the click cycles off, auto, on
 * and torch, applies the next mode only if GL accepts it, and saves the current flash mode.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.camera.CameraHelper;
import com.camera.function.main.util.ClickGuardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FlashModeClickListener implements View.OnClickListener
{
    final CameraMainActivity mainActivity;

    FlashModeClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        mainActivity.resetIdle();
        mainActivity.resetTimer();
        // Idle and timer are reset even when a fast click is then ignored.
        if (ClickGuardUtils.isFastClick(mainActivity.context))
        {
            return;
        }
        CameraHelper cameraHelper = mainActivity.glEssential.cameraHelper;
        if (mainActivity.isVideoMode)
        {
            // Any mode other than flash_off, such as auto, switches to flash_off. This toggle is
            // not saved.
            if (mainActivity.flashMode.equals("flash_off"))
            {
                mainActivity.flashMode = "flash_torch";
                cameraHelper.setFlashMode("flash_torch");
                mainActivity.flashView.setImageResource(2131165616);
                return;
            } else
            {
                mainActivity.flashMode = "flash_off";
                cameraHelper.setFlashMode("flash_off");
                mainActivity.flashView.setImageResource(2131165615);
                return;
            }
        }
        // This toggle is saved as a boolean, not in preference_flash.
        if (mainActivity.useTorchPref)
        {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mainActivity).edit();
            if (mainActivity.flashMode.equals("flash_off"))
            {
                mainActivity.flashMode = "flash_torch";
                cameraHelper.setFlashMode("flash_torch");
                mainActivity.flashView.setImageResource(2131165624);
                editor.putBoolean("preference_open_torch_in_food", true);
            } else
            {
                mainActivity.flashMode = "flash_off";
                cameraHelper.setFlashMode("flash_off");
                mainActivity.flashView.setImageResource(2131165623);
                editor.putBoolean("preference_open_torch_in_food", false);
            }
            editor.apply();
            return;
        }
        List<String> flashModes = new ArrayList<>();
        flashModes.add("flash_off");
        flashModes.add("flash_auto");
        flashModes.add("flash_on");
        flashModes.add("flash_torch");
        // An unknown mode gives -1, which becomes 0 and so flash_off.
        int i = flashModes.indexOf(mainActivity.flashMode);
        // For example, flash_on (index 2) goes to flash_torch (3), and flash_torch (3 = size - 1)
        // wraps to flash_off.
        if (i != flashModes.size() - 1)
        {
            i++;
        } else
        {
            i = 0;
        }
        String mode = flashModes.get(i);
        // When switchFlash refuses, the camera, icon and flashMode all stay unchanged.
        if (mainActivity.glEssential.switchFlash(mode))
        {
            (new StringBuilder("main_click_")).append(mode);
            cameraHelper.setFlashMode(mode);
            Map obj = CameraMainActivity.getFlashIconMap();
            // The map must hold an icon for each of the four modes, or unboxing a null throws.
            mainActivity.flashView.setImageResource((Integer) obj.get(mode));
            mainActivity.flashMode = mode;
        }
        // This saves flashMode whether or not the switch above succeeded.
        PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putString("preference_flash", mainActivity.flashMode).apply();
    }
}
