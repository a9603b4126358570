/*
 * Runs once the register page's post-load delay ends and queues the layout restore on the UI
 * thread.
 */
package com.galbenex.chaobaida.activity;

class RegisterDelayRunnable implements Runnable {
	final RegisterWebViewClient client;

	RegisterDelayRunnable(RegisterWebViewClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.activity.runOnUiThread(new RegisterContentRunnable(this));
	}
}
