/*
 * Last step of the main page swap: replaces the placeholder screen with the activity's saved
 * rootLayout.
 */
package com.galbenex.chaobaida.activity;

class MainContentRunnable implements Runnable {
	final MainDelayRunnable delayRunnable;

	MainContentRunnable(MainDelayRunnable delayRunnable) {
		this.delayRunnable = delayRunnable;
	}

	@Override
	public void run() {
		delayRunnable.client.activity
				.setContentView(delayRunnable.client.activity.rootLayout);
	}
}
