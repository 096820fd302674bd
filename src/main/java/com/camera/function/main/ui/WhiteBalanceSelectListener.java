/*
 * Applies a white balance picked from the adapter. It looks up the value by position, saves it
 * under preference_white_balance, logs it, and shows its display name in two labels. It then asks
 * the activity and the callback helper to apply the new setting.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.util.ConnectionUtil;
import com.camera.function.main.util.EventUtil;

final class WhiteBalanceSelectListener implements WhiteBalanceAdapter.OnItemClickListener {
    final CameraMainActivity mainActivity;
    final SharedPreferences.Editor editor;

    WhiteBalanceSelectListener(CameraMainActivity mainActivity, SharedPreferences.Editor editor) {
        this.mainActivity = mainActivity;
        this.editor = editor;
    }

    @Override
    public final void onItemClick(int itemNumber) {
        // itemNumber must be a valid index into whiteBalanceValues.
        String value = (String) this.mainActivity.whiteBalanceValues.get(itemNumber);
        this.editor.putString("preference_white_balance", value);
        this.editor.apply();
        EventUtil.logEvent(this.mainActivity, "pro_click_wb_para", value);
        // The raw value is what gets stored and logged; only the labels receive the converted
        // display name.
        value = ConnectionUtil.toDisplayName(value);
        this.mainActivity.whiteBalanceLabel.setText(value);
        this.mainActivity.valueText.setText(value);
        this.mainActivity.valueText.setVisibility(View.VISIBLE);
        this.mainActivity.applyUpdate(mainActivity.new WhiteBalanceUpdate());
        this.mainActivity.glEssential.callbackHelper.onSettingsChanged();
    }
}
