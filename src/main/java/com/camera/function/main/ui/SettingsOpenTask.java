/*
 * Opens the settings panel. It first hides the top tip, closes an open submenu and, in night mode,
 * hides the night view. It then shows the settings container and marks the settings button as
 * selected, with its selected icon.
 */
package com.camera.function.main.ui;

import android.view.View;

final class SettingsOpenTask implements Runnable {
    final CameraMainActivity this$0;

    SettingsOpenTask(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        if(this.this$0.isTopTipShown) {
            this.this$0.topTipView.setVisibility(View.GONE);
        }

        if(this.this$0.isSubMenuOpen) {
            this.this$0.closeSubMenu();
        }

        if(this.this$0.settingValues.get(12).equals("night_on")) {
            this.this$0.nightHiddenView.setVisibility(View.GONE);
        }

        this.this$0.findViewById(2131231388).setVisibility(View.VISIBLE);
        this.this$0.settingsButton.setSelected(true);
        this.this$0.settingsButton.setImageResource(2131165672);
    }
}
