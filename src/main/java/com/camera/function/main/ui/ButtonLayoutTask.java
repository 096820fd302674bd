/*
 * Moves the shutter area (rl_take) up on screen, sized to the screen ratio, after the bottom bar
 * adapter is refreshed and the nbview view is hidden. A setDuration(0) animation applies the
 * offset at once.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.R;
import com.image.singleselector.util.SelectorHelper;

/** Task to adjust bottom bar layout based on screen ratio
 * 根据屏幕比例调整底部栏布局的任务
 */
final class ButtonLayoutTask implements Runnable {
    final CameraMainActivity activity;

    ButtonLayoutTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.bottomAdapter.notifyDataSetChanged();
        int margin;
        if (CameraMainActivity.screenRatio > 2.05) {
            activity.findViewById(R.id.nbview).setVisibility(View.GONE);
            // The offset scales with the bottom bar's laid-out height. For example, a 200 px bar
            // gives round(200 × 2.7) = 540, so rl_take moves up 540 px. A bar that is not yet laid
            // out reports 0 and gives no move.
            margin = -Math.round(activity.bottomBar.getHeight()/1f *2.7f);
            activity.findViewById(R.id.rl_take).animate().translationY(margin).setDuration(0).start();
        } else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
            activity.findViewById(R.id.nbview).setVisibility(View.GONE);
            margin = -Math.round(activity.bottomBar.getHeight()/1f *2.7f);
            activity.findViewById(R.id.rl_take).animate().translationY(margin).setDuration(0).start();
        }else{
            activity.findViewById(R.id.nbview).setVisibility(View.GONE);
            // Ratios of 1.9 or less use a fixed 180 dp, converted to pixels, in place of the
            // bar-based offset.
            margin = -SelectorHelper.dp2px(activity, 180.0f);
            activity.findViewById(R.id.rl_take).animate().translationY(margin).setDuration(0).start();
        }
    }
}
