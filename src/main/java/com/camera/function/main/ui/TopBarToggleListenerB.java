/*
 * Does the same as TopBarToggleListenerA: when topBarShown is set, it moves both bars up by the
 * top bar's height over 200 ms, hides the bottom panel and clears the flag. The flag guard stops
 * the relative moves from stacking.
 */
package com.camera.function.main.ui;

import android.view.View;

final class TopBarToggleListenerB implements View.OnClickListener {
    private final CameraMainActivity activity;

    TopBarToggleListenerB(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        float height = activity.topBar.getHeight();
        if (activity.topBarShown) {
            activity.topBar.animate().translationYBy(-height).alpha(1.0f).setDuration(200L).start();
            activity.bottomBar.animate().translationYBy(-height).alpha(1.0f).setDuration(200L).start();
            activity.bottomPanel.setVisibility(View.GONE);
            activity.topBarShown = false;
        }
    }
}
