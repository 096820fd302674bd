package com.camera.function.main.ui;

import android.content.Intent;

import androidx.appcompat.R;

import com.camera.function.main.ui.adapter.MenuAdapter;
import com.camera.function.main.util.ScreenUtil;

/**
 * Maps menu positions 0 to 12 to actions. Any other position does nothing.
 */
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
                // Closes an open panel and resets controls before leaving, whether or not the lock
                // check passes.
                if (activity.isPanelShowing()) {
                    activity.hidePanel();
                }

                activity.resetControls();
                // While locked, settings are not opened.
                if (!ScreenUtil.isLocked(activity.lockState)) {
                    Intent intent = new Intent(activity, CameraSettingsActivity.class);
                    // glEssential must be set here; its facing and the collage mode travel to the
                    // settings screen.
                    intent.putExtra("isCameraFacingFront", activity.glEssential.facingFront);
                    intent.putExtra("isCollageMode", activity.collageMode != 0);
                    // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP. setFlags replaces any flags
                    // already on the intent.
                    intent.setFlags(0x4000000);
                    activity.startActivity(intent);
                    // Exit animation 0 means the current screen leaves without its own animation.
                    activity.overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                    return;
                }

                return;
            case 1:
                CameraMainActivity.access$30500(mainActivity);
                return;
            case 2:
                CameraMainActivity.access$30600(mainActivity);
                return;
            case 3:
                CameraMainActivity.access$30700(mainActivity);
                return;
            case 4:
                CameraMainActivity.access$30800(mainActivity);
                return;
            case 5:
                CameraMainActivity.access$30900(mainActivity);
                return;
            case 6:
                CameraMainActivity.access$31000(mainActivity);
                return;
            case 7:
                CameraMainActivity.access$31100(mainActivity);
                return;
            case 8:
                CameraMainActivity.access$31200(mainActivity);
                return;
            case 9:
                CameraMainActivity.access$31300(mainActivity);
                return;
            case 10:
                CameraMainActivity.access$31400(mainActivity);
                return;
            case 11:
                CameraMainActivity.access$31500(mainActivity);
                return;
            case 12:
                // The last case falls into default, which only breaks.
                CameraMainActivity.access$31600(mainActivity);
            default:
                break;
        }

    }
}
