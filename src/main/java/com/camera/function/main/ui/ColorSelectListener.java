/*
 * Applies a colour chosen from the colour list. It saves the choice, logs it, shows its display
 * name in the label and value text, and then refreshes the preview through a ColorUpdate and the
 * settings callback.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.util.ConnectionUtil;
import com.camera.function.main.util.EventUtil;

final class ColorSelectListener implements ColorAdapter.OnItemClickListener {
    final CameraMainActivity mainActivity;
    final SharedPreferences.Editor editor;

    ColorSelectListener(CameraMainActivity mainActivity, SharedPreferences.Editor editor) {
        this.mainActivity = mainActivity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int itemNumber) {
        // itemNumber is used directly as an index into colorValues, so it must be in range and the
        // entry must be a String.
        String value = (String) this.mainActivity.colorValues.get(itemNumber);
        // The raw value is stored before the remap below, so the preference keeps "none" while the
        // event and labels use "standard".
        this.editor.putString("preference_color", value);
        this.editor.apply();
        if (value.equals("none")) {
            value = "standard";
        }

        EventUtil.logEvent(this.mainActivity, "pro_click_color_para", value);
        value = ConnectionUtil.toDisplayName(value);
        this.mainActivity.colorLabel.setText(value);
        // The value text is hidden but still gets the new text, so it is current if shown again.
        this.mainActivity.valueText.setVisibility(View.INVISIBLE);
        this.mainActivity.valueText.setText(value);
        // The new preference is already applied here, so the ColorUpdate and the settings callback
        // run after it.
        this.mainActivity.applyUpdate(mainActivity.new ColorUpdate());
        this.mainActivity.glEssential.callbackHelper.onSettingsChanged();
    }
}
