/*
 * Dispatches taps on menu items by index. Item 0 opens the camera settings screen, items 1 to 11
 * pass their own index to toggleSetting, and item 12 calls toggleNight. Any other index does
 * nothing.
 */
package com.camera.function.main.ui;

import android.content.Intent;

import androidx.appcompat.R;

import com.camera.function.main.ui.adapter.MenuAdapter;
import com.camera.function.main.util.ScreenUtil;

final class MenuSelectListener implements MenuAdapter.OnItemClickListener {
    final CameraMainActivity mainActivity;

    MenuSelectListener(CameraMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemClick(int which) {
        switch (which) {
            case 0:
                CameraMainActivity activity = mainActivity;
                // The panel is closed and the controls are reset before the lock check. This
                // happens even when the screen is locked and nothing is launched.
                if (activity.isPanelShowing()) {
                    activity.hidePanel();
                }

                activity.resetControls();
                // When ScreenUtil reports lockState as locked, the settings screen is not opened
                // and the method returns.
                if (!ScreenUtil.isLocked(activity.lockState)) {
                    Intent intent = new Intent(activity, CameraSettingsActivity.class);
                    // glEssential must be set here; its facing and the collage mode travel to the
                    // settings screen.
                    intent.putExtra("isCameraFacingFront", activity.glEssential.facingFront);
                    intent.putExtra("isCollageMode", activity.collageMode != 0);
                    // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If a settings screen is already
                    // in this task, the activities above it are closed rather than a second copy
                    // being stacked.
                    intent.setFlags(0x4000000);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    return;
                }

                return;
            // Indexes 1 to 11 map one to one onto toggleSetting's argument; for example, item 7
            // calls toggleSetting(7).
            case 1:
                mainActivity.toggleSetting(1);
                return;
            case 2:
                mainActivity.toggleSetting(2);
                return;
            case 3:
                mainActivity.toggleSetting(3);
                return;
            case 4:
                mainActivity.toggleSetting(4);
                return;
            case 5:
                mainActivity.toggleSetting(5);
                return;
            case 6:
                mainActivity.toggleSetting(6);
                return;
            case 7:
                mainActivity.toggleSetting(7);
                return;
            case 8:
                mainActivity.toggleSetting(8);
                return;
            case 9:
                mainActivity.toggleSetting(9);
                return;
            case 10:
                mainActivity.toggleSetting(10);
                return;
            case 11:
                mainActivity.toggleSetting(11);
                return;
            case 12:
                // Item 12 ends at default's break, so toggleNight is its only action.
                mainActivity.toggleNight();
            default:
                break;
        }

    }
}
