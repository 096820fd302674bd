/*
 * Moves the tab pager to its fourth page. The tab-3 flag becomes the only one set, the tab visuals
 * are updated, then the pager moves to item 3.
 */
package com.camera.function.main.ui;

import android.view.View;

final class IsoTabClickListener implements View.OnClickListener {
    final CameraMainActivity mainActivity;

    IsoTabClickListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already selected changes nothing.
        if (!mainActivity.selectedTab3) {
            mainActivity.selectedTab0 = false;
            mainActivity.selectedTab1 = false;
            mainActivity.selectedTab2 = false;
            mainActivity.selectedTab3 = true;
            mainActivity.updateTabSelection();
            mainActivity.viewPager.setCurrentItem(3);
        }

    }
}
