package com.galbenex.chaobaida.activity;

class RegisterDelayRunnable implements Runnable {
	final RegisterWebViewClient wrapper;

	RegisterDelayRunnable(RegisterWebViewClient registerwebviewclient) {
		wrapper = registerwebviewclient;
	}

	@Override
	public void run() {
		// Hops to the UI thread, where setContentView must run.
		wrapper.activity.runOnUiThread(new RegisterContentRunnable(this));
	}
}
