/*
 * Applies a pending indicator-state change to the activity's setting slots once: slot 9 gets
 * collage values, slot 12 night values and slot 1 an HDR value, each followed by
 * refreshIndicators. It then posts FadeOutRunnable at 50 ms and IndicatorRefreshRunnable at 100 ms
 * on the UI handler, so the fade starts first. Both reach the activity through owner.
 */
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

		if (IndicatorState.pending) {

			// Clearing pending first means later runs do nothing until the flag is set again.
			IndicatorState.pending = false;
			if (IndicatorState.getState() == 3) {
				owner.activity.settingValues.set(9, "collage_off");
				owner.activity.refreshIndicators();
			} else {
				owner.activity.settingValues.set(9, "collage_useless");
				owner.activity.refreshIndicators();
				// Any state other than 3 also clicks one view inside the fragment, skipped if the
				// fragment or its view is absent.
				Fragment fragment = owner.activity.getFragmentManager().findFragmentById(2131231108);
				if (fragment != null) {
					View fragmentView = fragment.getView();
					if (fragmentView != null) {
						fragmentView.findViewById(2131231163).performClick();
					}
				}
			}

			if (IndicatorState.getState() == 1) {
				// In state 1 a night_on value is toggled off before the slot becomes
				// night_useless; in other states night_on is kept and any other value becomes
				// night_off.
				if (((String) owner.activity.settingValues.get(12)).equals("night_on")) {
					owner.activity.toggleNight();
				}
				owner.activity.settingValues.set(12, "night_useless");
				owner.activity.refreshIndicators();
				owner.activity.nightEnabled = false;
			} else {
				if (!((String) owner.activity.settingValues.get(12)).equals("night_on")) {
					owner.activity.settingValues.set(12, "night_off");
					owner.activity.refreshIndicators();
				}
				owner.activity.nightEnabled = true;
			}

			if (IndicatorState.getState() != 0) {
				owner.activity.updateModeUi();
			}

			// For example, state 0 ends with collage_useless, night_off unless it was on, no
			// updateModeUi call, and hdr_useless.
			if (IndicatorState.getState() == 0 || IndicatorState.getState() == 4 || IndicatorState.getState() == 5) {
				owner.activity.settingValues.set(1, "hdr_useless");
				owner.activity.refreshIndicators();
			}

			owner.activity.uiHandler.postDelayed(new IndicatorRefreshRunnable(this), 100L);
			owner.activity.uiHandler.postDelayed(new FadeOutRunnable(this), 50L);
		}
	}
}
