/*
 * Toggles the white balance options panel on click, with the button's selected flag as the open
 * state. Opening swaps the bottom panel for the white balance panel and shows the stored value,
 * "auto" by default. It then resets the other five option groups and passes a
 * WhiteBalancePanelState to showPanel. Closing calls resetWhiteBalance and hides the value views.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.ConnectionUtil;
import com.intuit.sdp.R;

final class WhiteBalanceClickListener implements View.OnClickListener {
    private final CameraMainActivity activity;
    private final SharedPreferences preferences;

    WhiteBalanceClickListener(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (activity.wbButton.isSelected()) {
            // Already open: close the white balance options
            activity.resetWhiteBalance();
            activity.valueText.setVisibility(View.INVISIBLE);
            activity.valueHint.setVisibility(View.INVISIBLE);
        } else {
            // Open the white balance options
            activity.wbButton.setSelected(true);
            activity.wbIcon.setImageResource(2131165903);
            activity.bottomPanel.setVisibility(View.GONE);
            activity.wbPanel.setVisibility(View.VISIBLE);
            activity.valueHint.setVisibility(View.VISIBLE);
            activity.wbTitle.setTextColor(activity.getResources().getColor(R.dimen._293sdp));
            activity.valueText.setVisibility(View.INVISIBLE);
            String wbValue = preferences.getString("preference_white_balance", "auto");
            activity.valueText.setText(ConnectionUtil.toDisplayName(wbValue));

            // Deselect others
            activity.resetIso();
            activity.resetScene();
            activity.resetColor();
            activity.resetZoom();
            activity.resetFocus();
            activity.showPanel(activity.new WhiteBalancePanelState());
        }
        // This runs after both branches: unless scrollLockedWb is set, the option strip scrolls
        // right by one button width. onWhiteBalanceSelected is then called on every click, whether
        // it opens or closes.
        if (!activity.scrollLockedWb) {
            activity.optionScroll.smoothScrollBy(activity.wbButton.getWidth(), 0);
        }
        CameraMainActivity.onWhiteBalanceSelected(activity);
    }
}
