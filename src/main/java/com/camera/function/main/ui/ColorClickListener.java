/*
 * Toggles the color options panel on click, using the color button's selected flag as the open or
 * closed state. Opening puts the color panel in place of the bottom panel and shows the stored
 * color value. It also resets the other five option groups and passes a ColorPanelState to
 * showPanel. Closing goes through resetColor and hides both value views.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.ConnectionUtil;
import com.intuit.sdp.R;

final class ColorClickListener implements View.OnClickListener {
    private final CameraMainActivity activity;
    private final SharedPreferences preferences;

    ColorClickListener(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (activity.colorButton.isSelected()) {
            // Already open: close the color options
            activity.resetColor();
            activity.valueText.setVisibility(View.INVISIBLE);
            activity.valueHint.setVisibility(View.INVISIBLE);
        } else {
            // Open the color options
            activity.colorButton.setSelected(true);
            activity.colorIcon.setImageResource(2131165538);
            activity.bottomPanel.setVisibility(View.GONE);
            activity.colorPanel.setVisibility(View.VISIBLE);
            activity.valueHint.setVisibility(View.VISIBLE);
            activity.colorTitle.setTextColor(activity.getResources().getColor(R.dimen._293sdp));
            // The value text is filled just below but stays invisible here, so opening the panel
            // shows only the hint.
            activity.valueText.setVisibility(View.INVISIBLE);
            // Load current value
            String currentValue = preferences.getString("preference_color", "none");
            // A stored "none", which is also the default when nothing is saved, is shown as
            // "standard"; any other stored value goes to toDisplayName unchanged.
            String valueName = currentValue.equals("none") ? "standard" : currentValue;
            activity.valueText.setText(ConnectionUtil.toDisplayName(valueName));

            // Deselect others
            activity.resetIso();
            activity.resetScene();
            activity.resetWhiteBalance();
            activity.resetZoom();
            activity.resetFocus();
            activity.showPanel(activity.new ColorPanelState());
        }
    }
}
