package com.galbenex.chaobaida.activity;

class MainDelayRunnable implements Runnable {
	final MainWebViewClient wrapper;

	MainDelayRunnable(MainWebViewClient mainwebviewclient) {
		wrapper = mainwebviewclient;
	}

	@Override
	public void run() {
		// Hops to the UI thread, where setContentView must run.
		wrapper.activity.runOnUiThread(new MainContentRunnable(this));
	}
}
