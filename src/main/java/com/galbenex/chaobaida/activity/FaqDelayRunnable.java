package com.galbenex.chaobaida.activity;

class FaqDelayRunnable implements Runnable {
	final FaqWebViewClient wrapper;

	FaqDelayRunnable(FaqWebViewClient faqwebviewclient) {
		wrapper = faqwebviewclient;
	}

	@Override
	public void run() {
		// Hops to the UI thread, where setContentView must run.
		wrapper.activity.runOnUiThread(new FaqContentRunnable(this));
	}
}
