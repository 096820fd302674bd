/*
 * Selects the first settings tab and shows page 0 of the pager.
 */
package com.camera.function.main.ui;

import android.view.View;

final class FlashTabClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    FlashTabClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clicking a tab that is already selected does nothing. Otherwise exactly one flag is left
        // true.
        if (!mainActivity.selectedTab0) {
            mainActivity.selectedTab0 = true;
            mainActivity.selectedTab1 = false;
            mainActivity.selectedTab2 = false;
            mainActivity.selectedTab3 = false;
            // The tab selection is refreshed before the pager moves.
            mainActivity.updateTabSelection();
            mainActivity.viewPager.setCurrentItem(0);
        }

    }
}
