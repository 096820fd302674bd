/*
 * Handles a tap on the preview panel. It first closes any open menus and then takes the first path
 * that applies: in front mode it calls toggleSwitch; when setting 12 is "night_on" it runs
 * nightModeExp; while the preview is running it stops the preview. In indicator state 1 it also
 * hides the flash, filter and zoom panels, shows the capture layout and brings the bottom controls
 * back with an animation.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;

final class PreviewPanelClickListener implements View.OnClickListener
{
    final CameraMainActivity mainActivity;

    PreviewPanelClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        mainActivity.dismissMenus();
        if (mainActivity.isFrontMode())
        {
            mainActivity.toggleSwitch();
            return;
        }
        if (mainActivity.settingValues.get(12).equals("night_on"))
        {
            mainActivity.nightModeExp();
            return;
        }
        // Nothing below runs unless the preview is running, so a tap while stopped only closes
        // menus.
        if (!CameraMainActivity.isPreviewing()) { return; }
        mainActivity.stopPreview();
        // The layout is rearranged only in indicator state 1; in any other state the tap just
        // stops the preview.
        if (IndicatorState.getState() == 1)
        {
            mainActivity.flashPanel.setVisibility(View.INVISIBLE);
            mainActivity.filterPanel.setVisibility(View.GONE);
            mainActivity.zoomPanel.setVisibility(View.INVISIBLE);
            mainActivity.updateCaptureLayout();
            ((RelativeLayout) mainActivity.findViewById(2131231336)).setVisibility(View.VISIBLE);
            float f = mainActivity.bottomPanel.getHeight();
            // A visible bottom panel slides up from one panel height below to its resting place
            // over 600 ms, so a 300 px panel starts at translationY 300, and the bottom bar is
            // taken out of the layout.
            if (!mainActivity.bottomPanelHidden)
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mainActivity.bottomPanel, "translationY", new float[] {
                    f, 0.0F
                });
                animator.setDuration(600L);
                animator.start();
                mainActivity.bottomBar.setVisibility(View.GONE);
                return;
            }
            // Otherwise the bottom overlay fades in over 400 ms, with
            // BottomBarShowAnimatorListener attached to that fade.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mainActivity.bottomOverlay, "alpha", new float[] {
                0.0F, 1.0F
            });
            animator.setDuration(400L);
            animator.start();
            animator.addListener(new BottomBarShowAnimatorListener(this));
        }
    }
}
