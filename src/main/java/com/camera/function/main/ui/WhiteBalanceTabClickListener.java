/*
 * Selects the second tab, index 1, when it is not already selected. It clears the other three
 * flags, refreshes the tab look, and moves the ViewPager to page 1; repeated clicks on this tab do
 * nothing.
 */
package com.camera.function.main.ui;

import android.view.View;

final class WhiteBalanceTabClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    WhiteBalanceTabClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!mainActivity.selectedTab1) {
            mainActivity.selectedTab0 = false;
            mainActivity.selectedTab1 = true;
            mainActivity.selectedTab2 = false;
            mainActivity.selectedTab3 = false;
            mainActivity.updateTabSelection();
            mainActivity.viewPager.setCurrentItem(1);
        }

    }
}
