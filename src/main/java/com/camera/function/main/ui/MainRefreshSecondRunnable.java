package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;

final class MainRefreshSecondRunnable implements Runnable {

	final MainRefreshTask owner;

	MainRefreshSecondRunnable(MainRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// The flag is cleared first, so each pending request runs this body once.
		if (IndicatorState.pending) {

			IndicatorState.pending = false;
			if (IndicatorState.currentMode() == 3) {
				owner.activity.metadata.set(9, "collage_off");
				owner.activity.layout.activity.refresh();
			} else {
				owner.activity.metadata.set(9, "collage_useless");
				owner.activity.layout.activity.refresh();
				// A missing fragment or view skips the click silently.
				Fragment fragment = owner.activity.getFragmentManager().findFragmentById(2131231108);
				if (fragment != null) {
					View fragmentView = fragment.getView();
					if (fragmentView != null) {
						fragmentView.findViewById(2131231163).performClick();
					}
				}
			}

			if (IndicatorState.currentMode() == 1) {
				// In mode 1 an active night setting is cleared before slot 12 is marked unused;
				// other modes keep "night_on" as is.
				if (((String) owner.activity.metadata.get(12)).equals("night_on")) {
					CameraMainActivity.clearNightOn(owner.activity);
				}
				owner.activity.metadata.set(12, "night_useless");
				owner.activity.layout.activity.refresh();
				owner.activity.nightModeOn = false;
			} else {
				if (!((String) owner.activity.metadata.get(12)).equals("night_on")) {
					owner.activity.metadata.set(12, "night_off");
					owner.activity.layout.activity.refresh();
				}
				owner.activity.nightModeOn = true;
			}

			if (IndicatorState.currentMode() != 0) {
				owner.activity.updateStatus();
			}

			if (IndicatorState.currentMode() == 0 || IndicatorState.currentMode() == 4 || IndicatorState.currentMode() == 5) {
				owner.activity.metadata.set(1, "hdr_useless");
				owner.activity.layout.activity.refresh();
			}

			// The fade at 50 ms runs before the indicator refresh at 100 ms.
			owner.activity.uiHandler.postDelayed(new IndicatorRefreshRunnable(this), 100L);
			owner.activity.uiHandler.postDelayed(new FadeOutRunnable(this), 50L);
		}
	}
}
