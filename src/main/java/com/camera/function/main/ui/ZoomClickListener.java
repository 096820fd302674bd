/*
 * Toggles the zoom controls on click, with the zoom button's selected flag as the open state.
 * Opening hides the bottom panel, shows the zoom slider and its extra view, and shows the slider's
 * current value. It then resets the other five option groups and passes a ZoomPanelState to
 * showPanel. Closing calls resetZoom and hides the value views.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.intuit.sdp.R;

final class ZoomClickListener implements View.OnClickListener {
    private final CameraMainActivity activity;

    ZoomClickListener(CameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.zoomButton.isSelected()) {
            // Already open: close the zoom options
            activity.resetZoom();
            activity.valueText.setVisibility(View.INVISIBLE);
            activity.valueHint.setVisibility(View.INVISIBLE);
        } else {
            // Open the zoom options
            activity.zoomButton.setSelected(true);
            activity.zoomIcon.setImageResource(2131165592);
            activity.bottomPanel.setVisibility(View.GONE);
            activity.zoomSlider.setVisibility(View.VISIBLE);
            activity.valueHint.setVisibility(View.VISIBLE);
            activity.zoomExtra.setVisibility(View.VISIBLE);
            activity.zoomTitle.setTextColor(activity.getResources().getColor(R.dimen._293sdp));
            activity.valueText.setVisibility(View.INVISIBLE);
            String zoomStr = String.valueOf(activity.zoomSlider.getProgressFloat());
            // A zero zoom is shown as "0" rather than "0.0"; other values, such as 2.5, keep the
            // form String.valueOf gives them.
            if (zoomStr.equals("0.0")){
                zoomStr = "0";
            }
            activity.valueText.setText(zoomStr);

            // Deselect others
            activity.resetIso();
            activity.resetScene();
            activity.resetColor();
            activity.resetWhiteBalance();
            activity.resetFocus();
            activity.showPanel(activity.new ZoomPanelState());
        }
        // After either branch, the strip scrolls by one button width unless zoomScrollLocked is
        // set, and then afterZoom runs on every click.
        if (!activity.zoomScrollLocked) {
            activity.optionScroll.smoothScrollBy(activity.zoomButton.getWidth(), 0);
        }
        CameraMainActivity.afterZoom(activity);
    }
}
