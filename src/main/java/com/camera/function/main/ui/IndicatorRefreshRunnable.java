/*
 * Posted by MainRefreshSecondRunnable 100 ms after a pending indicator change. It first runs any
 * pending reset once, then restores the bars when the indicator state is 1, and otherwise shows
 * the hint view and may click the settings button. It works with the TopBarToggle listeners
 * through topBarShown: they slide the bars up and clear the flag, and this runnable snaps the top
 * bar back and sets it.
 */
package com.camera.function.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;

final class IndicatorRefreshRunnable implements Runnable {

	private final MainRefreshSecondRunnable owner;

	IndicatorRefreshRunnable(MainRefreshSecondRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (owner.owner.activity.pendingReset) {
			// Clearing the flag before applyPendingReset makes the reset run once per request.
			owner.owner.activity.pendingReset = false;
			owner.owner.activity.applyPendingReset();
		}

		if (IndicatorState.getState() == 1) {
			((RelativeLayout) owner.owner.activity.findViewById(2131231336)).setVisibility(View.VISIBLE);
			if (!owner.owner.activity.topBarShown) {
				// translationY(0) is absolute, so it undoes the relative upward moves made by the
				// toggle listeners.
				owner.owner.activity.topBar.animate().translationY(0.0f).setDuration(0L).start();
				owner.owner.activity.bottomPanel.setVisibility(View.GONE);
				// the top bar is back: the next tap hides it again, the next refresh shows the panel
				owner.owner.activity.topBarShown = true;
			} else {
				owner.owner.activity.bottomBar.animate().alpha(1.0f).setDuration(0L).start();
				owner.owner.activity.bottomPanel.setVisibility(View.VISIBLE);
			}
			if (owner.owner.activity.hintView != null) {
				owner.owner.activity.hintView.setVisibility(View.GONE);
			}
		} else {
			if (owner.owner.activity.hintView != null) {
				owner.owner.activity.hintView.setVisibility(View.VISIBLE);
			}
			// Clicks only when autoClick is set and the button exists.
			if (owner.owner.activity.autoClick && owner.owner.activity.settingsButton != null) {
				owner.owner.activity.settingsButton.performClick();
			}
		}
	}
}
