/*
 * Handles a shutter tap: it always resets the idle state and timer, and then takes a photo only
 * when PermissionCheckUtils.hasPermission returns false for the given id.
 */
package com.camera.function.main.ui;

import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.PermissionCheckUtils;

final class ShutterClickListener
    implements TakePhotoButton.ClickListener
{
    final CameraMainActivity mainActivity;
    @Override
    public final void onTakePhotoClick()
    {
        CameraMainActivity mainactivity = mainActivity;
        mainactivity.resetIdle();
        mainactivity.resetTimer();
        boolean flag;
        flag = PermissionCheckUtils.hasPermission(2131231568);
        if (!flag)
        {
            mainactivity.takePhoto();
        }
    }

    ShutterClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }
}
