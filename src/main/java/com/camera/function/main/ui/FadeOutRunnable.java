/*
 * Posted by MainRefreshSecondRunnable with a 50 ms delay, it tells the activity the mode switch
 * has finished and then fades one view to fully transparent over 100 ms.
 */
package com.camera.function.main.ui;

import android.view.View;

final class FadeOutRunnable implements Runnable {

	private final MainRefreshSecondRunnable owner;

	FadeOutRunnable(MainRefreshSecondRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		CameraMainLayout mainLayout = owner.owner.activity.mainLayout;
		owner.owner.activity.onModeSwitchFinished();
		View animProtocol = owner.owner.activity.findViewById(2131231278);
		animProtocol.animate().alpha(0.0f).setDuration(100L).start();
	}
}
