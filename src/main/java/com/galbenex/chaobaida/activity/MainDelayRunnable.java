/*
 * Runs after the main page's post-load delay and queues the layout restore on the UI thread.
 */
package com.galbenex.chaobaida.activity;

class MainDelayRunnable implements Runnable {
	final MainWebViewClient client;

	MainDelayRunnable(MainWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.activity.runOnUiThread(new MainContentRunnable(this));
	}
}
