/*
 * Gives a TextView tab a pressed look while a finger is on it by swapping its text colour and
 * background resource, and restores the normal look on release or cancel.
 */
package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class TabPressTouchListener implements android.view.View.OnTouchListener
{
    final CameraMainActivity activity;
    final TextView textView;

    TabPressTouchListener(CameraMainActivity cameramainactivity, TextView textview)
    {
        activity = cameramainactivity;
        textView = textview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Actions 0 (DOWN) and 2 (MOVE) show the pressed look, and 1 (UP) or 3 (CANCEL) restores
        // it. Returning false lets click handling still run.
        switch (motionevent.getAction())
        {
            // Any other action value, such as a second pointer going down, leaves the current look
            // unchanged.
            default:
                break;

            case 0:
            case 2:
                textView.setTextColor(-1);
                textView.setBackgroundResource(2131165980);
                break;

            case 1:
            case 3:
                textView.setTextColor(-4374626);
                textView.setBackgroundResource(2131165978);
                break;
        }
        return false;
    }
}
