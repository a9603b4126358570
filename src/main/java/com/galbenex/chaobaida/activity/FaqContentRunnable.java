package com.galbenex.chaobaida.activity;

class FaqContentRunnable implements Runnable {
	final FaqDelayRunnable wrapper;

	FaqContentRunnable(FaqDelayRunnable faqdelayrunnable) {
		wrapper = faqdelayrunnable;
	}

	@Override
	public void run() {
		// Swaps the black placeholder back for the activity's content layout.
		wrapper.wrapper.activity
				.setContentView(wrapper.wrapper.activity.contentLayout);
	}
}
