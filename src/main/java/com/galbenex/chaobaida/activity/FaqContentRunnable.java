/*
 * Last step of the FAQ page swap: puts the activity's saved contentLayout back in place of the
 * placeholder screen.
 */
package com.galbenex.chaobaida.activity;

class FaqContentRunnable implements Runnable {
	final FaqDelayRunnable delayRunnable;

	FaqContentRunnable(FaqDelayRunnable delayRunnable) {
		this.delayRunnable = delayRunnable;
	}

	@Override
	public void run() {
		delayRunnable.client.activity
				.setContentView(delayRunnable.client.activity.contentLayout);
	}
}
