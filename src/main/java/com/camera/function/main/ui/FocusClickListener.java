/*
 * Toggles the focus options panel on click, with the focus button's selected flag as the open
 * state. Opening swaps the bottom panel for the focus panel and shows the stored focus mode
 * without its prefix. It then resets the other five option groups and passes a FocusPanelState to
 * showPanel. Closing calls resetFocus and hides the value views.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.ConnectionUtil;
import com.intuit.sdp.R;

final class FocusClickListener implements View.OnClickListener {
    private final CameraMainActivity activity;
    private final SharedPreferences preferences;

    FocusClickListener(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (activity.focusButton.isSelected()) {
            // Already open: close the focus options
            activity.resetFocus();
            activity.valueText.setVisibility(View.INVISIBLE);
            activity.valueHint.setVisibility(View.INVISIBLE);
            return;
        }

        // Open the focus options
        activity.focusButton.setSelected(true);
        activity.focusIcon.setImageResource(2131165621);
        activity.bottomPanel.setVisibility(View.GONE);
        activity.focusPanel.setVisibility(View.VISIBLE);
        activity.valueHint.setVisibility(View.VISIBLE);
        activity.focusTitle.setTextColor(activity.getResources().getColor(R.dimen._293sdp));
        // The value text is set below but left invisible; FocusSelectListener makes it visible
        // once a mode is picked.
        activity.valueText.setVisibility(View.INVISIBLE);

        // Restore current focus mode value (strip "focus_mode_" prefix)
        String currentValue = preferences.getString("preference_focus_mode", "focus_mode_auto");
        // Stored values must start with the 11-character "focus_mode_" prefix, or substring
        // throws; the default "focus_mode_auto" becomes "auto".
        String modeName = currentValue.substring(11, currentValue.length());
        activity.valueText.setText(ConnectionUtil.toDisplayName(modeName));

        // Deselect others
        activity.resetIso();
        activity.resetScene();
        activity.resetColor();
        activity.resetWhiteBalance();
        activity.resetZoom();
        
        // Show focus panel
        activity.showPanel(activity.new FocusPanelState());
    }
}
