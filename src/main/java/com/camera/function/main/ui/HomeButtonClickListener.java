/*
 * Opens the home page activity from the camera screen. Taps that arrive within 500 ms of the last
 * accepted one are ignored.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.R;

final class HomeButtonClickListener implements View.OnClickListener
{
    final CameraMainActivity mainActivity;

    HomeButtonClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // With lastHomeClick at 1000 ms, a tap at 1400 ms (difference 400) is dropped and a tap at
        // 1600 ms (difference 600) goes ahead.
        if (System.currentTimeMillis() - mainActivity.lastHomeClick > 500L)
        {
            try
            {
                Intent intent = new Intent(mainActivity, CameraHomePageActivity.class);
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(0x10000000);
                // When no activity matches the intent, nothing starts, but the tap still counts
                // toward the 500 ms window.
                if (mainActivity.getPackageManager().resolveActivity(intent, 0) != null)
                {
                    mainActivity.startActivity(intent);
                    mainActivity.overridePendingTransition(R.anim.btn_checkbox_to_checked_icon_null_animation, 0);
                }
            }
            catch (Exception exception) { }
            // This runs after the try, so even a launch that threw and was swallowed restarts the
            // debounce window.
            mainActivity.lastHomeClick = System.currentTimeMillis();
        }
    }
}
