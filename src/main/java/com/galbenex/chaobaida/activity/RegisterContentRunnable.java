/*
 * Last step of the register page swap: replaces the placeholder with the activity's rootLayout,
 * queued on the UI thread by RegisterDelayRunnable.
 */
package com.galbenex.chaobaida.activity;

class RegisterContentRunnable implements Runnable {
	final RegisterDelayRunnable delayRunnable;

	RegisterContentRunnable(RegisterDelayRunnable delayRunnable) {
		this.delayRunnable = delayRunnable;
	}

	@Override
	public void run() {
		delayRunnable.client.activity
				.setContentView(delayRunnable.client.activity.rootLayout);
	}
}
