/*
 * Mirrors the pager's selected page into four boolean tab flags on the activity, then calls
 * updateTabSelection so the activity can redraw its tabs from those flags. In every case the flags
 * are written before that call, so it always reads the new position's state.
 */
package com.camera.function.main.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the four tab flags in step with the pager position. Unlike the click listeners, it never
 * calls setCurrentItem.
 */
final class SettingsPageChangeListener implements ViewPager.OnPageChangeListener {
    final CameraMainActivity mainActivity;

    SettingsPageChangeListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Each case writes all four flags, not only the new one, so a flag left over from an earlier
     * page cannot stay set.
     */
    @Override
    public final void onPageSelected(int position) {
        // Positions 0 to 3 each leave exactly one flag set. Any other position changes nothing.
        switch (position) {
            case 0:
                mainActivity.selectedTab0 = true;
                mainActivity.selectedTab1 = false;
                mainActivity.selectedTab2 = false;
                mainActivity.selectedTab3 = false;
                // Runs only after all four assignments, so it sees one consistent selection.
                mainActivity.updateTabSelection();
                break;
            case 1:
                mainActivity.selectedTab0 = false;
                mainActivity.selectedTab1 = true;
                mainActivity.selectedTab2 = false;
                mainActivity.selectedTab3 = false;
                mainActivity.updateTabSelection();
                break;
            case 2:
                mainActivity.selectedTab0 = false;
                mainActivity.selectedTab1 = false;
                mainActivity.selectedTab2 = true;
                mainActivity.selectedTab3 = false;
                mainActivity.updateTabSelection();
                break;
            case 3:
                mainActivity.selectedTab0 = false;
                mainActivity.selectedTab1 = false;
                mainActivity.selectedTab2 = false;
                mainActivity.selectedTab3 = true;
                // There is no break here, but as the last case it leaves the switch just the same.
                mainActivity.updateTabSelection();
        }

    }

    /**
     * Intentionally empty, as is onPageScrollStateChanged below.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The interface requires this method. Scroll state plays no part in the tab flags.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
