/*
 * Handles a pick from the focus mode list. The chosen string is stored under
 * "preference_focus_mode" and applied to the camera unless glEssential is in mode 2. It is logged
 * and shown without its prefix in the focus title and value text, and the focus panel state is
 * shown again. The preference edit waits in the shared editor until apply runs as the last step.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.glessential.CameraGlEssential;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.util.ConnectionUtil;
import com.camera.function.main.util.EventUtil;

final class FocusSelectListener implements FocusAdapter.ItemListener {
    private final CameraMainActivity activity;
    private final SharedPreferences.Editor editor;

    FocusSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onSelected(int position) {
        String selected = (String) activity.focusValues.get(position);
        editor.putString("preference_focus_mode", selected);
        CameraGlEssential glEssential = activity.glEssential;
        // In mode 2 the choice is only saved and displayed, not applied to the camera.
        if (glEssential.mode != 2) {
            glEssential.applyFocusMode(selected, false, true);
        }
        String trimmed = selected.substring(11, selected.length());
        EventUtil.logEvent(activity, "pro_click_focus_para", trimmed);
        String name = ConnectionUtil.toDisplayName(trimmed);
        activity.focusTitle.setText(name);
        activity.valueText.setText(name);
        activity.valueText.setVisibility(View.VISIBLE);
        activity.showPanel(this.activity.new FocusPanelState());
        editor.apply();
    }
}
