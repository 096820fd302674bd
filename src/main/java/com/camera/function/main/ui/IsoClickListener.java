/*
 * Toggles the ISO options panel on click, with the ISO button's selected flag as the open state.
 * Opening replaces the bottom panel with the ISO panel and shows the stored ISO value, "auto" by
 * default. It then resets the other five option groups and passes an IsoPanelState to showPanel.
 * Closing calls resetIso and hides the value views.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.ConnectionUtil;
import com.intuit.sdp.R;

final class IsoClickListener implements View.OnClickListener {
    private final CameraMainActivity activity;
    private final SharedPreferences preferences;

    IsoClickListener(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (activity.isoButton.isSelected()) {
            // Already open: close the ISO options
            activity.resetIso();
            activity.valueText.setVisibility(View.INVISIBLE);
            activity.valueHint.setVisibility(View.INVISIBLE);
            return;
        }

        // Open the ISO options
        activity.isoButton.setSelected(true);
        activity.isoIcon.setImageResource(2131165662);
        activity.bottomPanel.setVisibility(View.GONE);
        activity.isoPanel.setVisibility(View.VISIBLE);
        activity.valueHint.setVisibility(View.VISIBLE);
        activity.isoTitle.setTextColor(activity.getResources().getColor(R.dimen._293sdp));
        // The value text gets the stored ISO below but stays invisible until IsoSelectListener
        // shows it after a pick.
        activity.valueText.setVisibility(View.INVISIBLE);
        
        // Restore current ISO value
        String currentValue = preferences.getString("preference_iso", "auto");
        activity.valueText.setText(ConnectionUtil.toDisplayName(currentValue));

        // Deselect others
        activity.resetScene();
        activity.resetColor();
        activity.resetWhiteBalance();
        activity.resetZoom();
        activity.resetFocus();
        
        // Show ISO panel
        activity.showPanel(activity.new IsoPanelState());
    }
}
