/*
 * Switches to the third tab, index 2. It clears the other three selection flags, refreshes the tab
 * look, and moves the ViewPager to page 2.
 */
package com.camera.function.main.ui;

import android.view.View;

final class ToneTabClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    ToneTabClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // A click on the already selected tab does nothing.
        if (!mainActivity.selectedTab2) {
            mainActivity.selectedTab0 = false;
            mainActivity.selectedTab1 = false;
            mainActivity.selectedTab2 = true;
            mainActivity.selectedTab3 = false;
            mainActivity.updateTabSelection();
            mainActivity.viewPager.setCurrentItem(2);
        }

    }
}
