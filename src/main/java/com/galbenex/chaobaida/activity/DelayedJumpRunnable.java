/*
 * Goes to the home screen after a delay, unless the user has already clicked through or the splash
 * screen is finishing.
 */
package com.galbenex.chaobaida.activity;

class DelayedJumpRunnable implements Runnable {

	DelayedJumpRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	final SplashActivity activity;

	@Override
	public void run() {
        if (!activity.clicked && !activity.isFinishing())
            activity.gotoHome();
	}

}
