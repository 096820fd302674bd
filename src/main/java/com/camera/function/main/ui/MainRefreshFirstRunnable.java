/*
 * Runs a single layout adjustment on the main layout of its task's activity.
 */
package com.camera.function.main.ui;

final class MainRefreshFirstRunnable implements Runnable {

	private final MainRefreshTask task;

	MainRefreshFirstRunnable(MainRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.mainLayout.adjustLayout();
	}
}
