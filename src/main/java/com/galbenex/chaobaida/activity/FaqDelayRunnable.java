/*
 * Runs after the FAQ page's post-load delay and hands the layout restore to the UI thread.
 */
package com.galbenex.chaobaida.activity;

class FaqDelayRunnable implements Runnable {
	final FaqWebViewClient client;

	FaqDelayRunnable(FaqWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.activity.runOnUiThread(new FaqContentRunnable(this));
	}
}
