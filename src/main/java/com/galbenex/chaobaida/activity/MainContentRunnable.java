package com.galbenex.chaobaida.activity;

class MainContentRunnable implements Runnable {
	final MainDelayRunnable wrapper;

	MainContentRunnable(MainDelayRunnable maindelayrunnable) {
		wrapper = maindelayrunnable;
	}

	@Override
	public void run() {
		// Swaps the black placeholder back for the activity's root layout.
		wrapper.wrapper.activity
				.setContentView(wrapper.wrapper.activity.rootLayout);
	}
}
