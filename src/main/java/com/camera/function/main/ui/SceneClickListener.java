/*
 * Toggles the scene options panel on click, with the scene button's selected flag as the open
 * state. Opening swaps the bottom panel for the scene panel and shows the stored scene, "auto" by
 * default, through toDisplayName. It then resets the other five option groups and passes a
 * ScenePanelState to showPanel. Closing calls resetScene and hides the value views.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.util.ConnectionUtil;
import com.intuit.sdp.R;

final class SceneClickListener implements View.OnClickListener {
    private final CameraMainActivity activity;
    private final SharedPreferences preferences;

    SceneClickListener(CameraMainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (activity.sceneButton.isSelected()) {
            // Already open: close the scene options
            activity.resetScene();
            activity.valueText.setVisibility(View.INVISIBLE);
            activity.valueHint.setVisibility(View.INVISIBLE);
            return;
        }

        // Open the scene options
        activity.sceneButton.setSelected(true);
        activity.sceneIcon.setImageResource(2131165789);
        activity.bottomPanel.setVisibility(View.GONE);
        activity.scenePanel.setVisibility(View.VISIBLE);
        activity.valueHint.setVisibility(View.VISIBLE);
        activity.sceneTitle.setTextColor(activity.getResources().getColor(R.dimen._293sdp));
        // The value text is filled below but left invisible until something else makes it visible.
        activity.valueText.setVisibility(View.INVISIBLE);
        
        // Restore current scene value
        String currentValue = preferences.getString("preference_scene", "auto");
        activity.valueText.setText(ConnectionUtil.toDisplayName(currentValue));

        // Deselect others
        activity.resetIso();
        activity.resetColor();
        activity.resetWhiteBalance();
        activity.resetZoom();
        activity.resetFocus();
        
        // Show scene panel
        activity.showPanel(activity.new ScenePanelState());
    }
}
