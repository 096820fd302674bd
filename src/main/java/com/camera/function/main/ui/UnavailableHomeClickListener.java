/*
 * On click, sends the activity home through goHome and then dismisses the dialog given at
 * construction, in that order.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.view.View;

final class UnavailableHomeClickListener implements android.view.View.OnClickListener
{
    final CameraMainActivity activity;
    final Dialog dialog;

    UnavailableHomeClickListener(CameraMainActivity cameramainactivity, Dialog dialog1)
    {
        activity = cameramainactivity;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        activity.goHome();
        dialog.dismiss();
    }
}
