package com.galbenex.chaobaida.activity;

class RegisterContentRunnable implements Runnable {
	final RegisterDelayRunnable wrapper;

	RegisterContentRunnable(RegisterDelayRunnable registerdelayrunnable) {
		wrapper = registerdelayrunnable;
	}

	@Override
	public void run() {
		// Swaps the black placeholder back for the activity's root layout.
		wrapper.wrapper.activity
				.setContentView(wrapper.wrapper.activity.rootLayout);
	}
}
