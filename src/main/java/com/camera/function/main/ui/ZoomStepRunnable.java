/*
 * Applies one zoom step to the camera and switches the zoom progress views on. It does nothing
 * unless glEssential and its callback helper both exist. With a config snapshot, it sets the zoom
 * relative to that snapshot and moves the progress bar to the step; without a snapshot, it only
 * updates the views.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.base.common.toast.CustomToast;
import com.camera.function.main.camera.CameraCallbackHelper;

final class ZoomStepRunnable implements Runnable {
	private final CameraMainActivity activity;
	private final int index;

	ZoomStepRunnable(CameraMainActivity activity, int index) {

		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {

		if (activity.glEssential != null) {

			CameraCallbackHelper helper = activity.glEssential.callbackHelper;
			if (helper != null) {

				CameraCallbackHelper.EngineConfig snapshot = helper.getConfig();
				if (snapshot != null) {
					// Index 0 means step 6. Zoom is relative to the snapshot: value 2 with
					// index 3 gives zoom 5 and progress 3.
					if (index == 0) {
						// enabled is checked under the helper lock; a failed zoom only shows a
						// toast.
						synchronized (helper) {
							// The lock only excludes other code that also synchronizes on this
							// same helper object.
							if (helper.enabled) {
								try {
									helper.setValue(snapshot.value + 6);
								} catch (RuntimeException e) {
									try {
										CustomToast.makeText(activity,
												activity.getResources().getString(2131493041)).show();
									} catch (Exception ex) {
										// Ignored.
									}
								}
							}
						}
						// The progress bar is set outside the lock, whether or not the zoom was
						// applied.
						activity.progressBar.setProgress(6);
					} else {

						synchronized (helper) {
							if (helper.enabled) {
								try {
									helper.setValue(snapshot.value + index);
								} catch (RuntimeException e) {
									try {
										CustomToast.makeText(activity,
												activity.getResources().getString(2131493041)).show();
									} catch (Exception ex) {
										// Ignored.
									}
								}
							}
						}
						activity.progressBar.setProgress(index);
					}
				}

				// These view changes run whenever the helper exists, even when there is no
				// snapshot.
				activity.toggleButton.setSelected(true);
				activity.toggleButton.setImageResource(2131165665);
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.overlayView.setVisibility(View.INVISIBLE);
				activity.progressLabel.setVisibility(View.VISIBLE);
				activity.progressHint.setVisibility(View.VISIBLE);
			}
		}
	}
}
