/*
 * Handles a pick from the ISO list. The value at the chosen position is saved under
 * "preference_iso", logged, and shown in both the ISO title and the value text. The ISO panel
 * state is then shown again, and the camera callback helper is told that settings changed.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.util.ConnectionUtil;
import com.camera.function.main.util.EventUtil;

final class IsoSelectListener implements IsoAdapter.OptionListener {
    private final CameraMainActivity activity;
    private final SharedPreferences.Editor editor;

    IsoSelectListener(CameraMainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onSelected(int position) {
        String selected = (String) activity.isoValues.get(position);
        editor.putString("preference_iso", selected);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the new ISO is already saved before onSettingsChanged runs.
        editor.apply();
        EventUtil.logEvent(activity, "pro_click_iso_para", selected);
        String name = ConnectionUtil.toDisplayName(selected);
        activity.isoTitle.setText(name);
        activity.valueText.setText(name);
        activity.valueText.setVisibility(View.VISIBLE);
        activity.showPanel(this.activity.new IsoPanelState());
        activity.glEssential.callbackHelper.onSettingsChanged();
    }
}
