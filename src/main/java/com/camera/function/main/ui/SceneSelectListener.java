/*
 * Reacts to a scene picked from the scene list. It stores the value under preference_scene, logs
 * it, shows its display name in the scene label and value text, queues a SceneUpdate and tells the
 * GL callback helper that settings changed.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.util.ConnectionUtil;
import com.camera.function.main.util.EventUtil;

final class SceneSelectListener implements SceneAdapter.OnItemClickListener {
    final CameraMainActivity mainActivity;
    final SharedPreferences.Editor editor;

    SceneSelectListener(CameraMainActivity mainActivity, SharedPreferences.Editor editor) {
        this.mainActivity = mainActivity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int itemNumber) {
        String value = (String) this.mainActivity.sceneValues.get(itemNumber);
        this.editor.putString("preference_scene", value);
        this.editor.apply();
        EventUtil.logEvent(this.mainActivity, "pro_click_scn_para", value);
        // The raw value is stored and logged; only the on-screen text uses the converted display
        // name.
        value = ConnectionUtil.toDisplayName(value);
        this.mainActivity.sceneLabel.setText(value);
        this.mainActivity.valueText.setText(value);
        this.mainActivity.valueText.setVisibility(View.VISIBLE);
        this.mainActivity.applyUpdate(mainActivity.new SceneUpdate());
        this.mainActivity.glEssential.callbackHelper.onSettingsChanged();
    }
}
