/*
 * Runs on the timer's background thread and posts RegisterScriptRunnable to the UI thread, which
 * loads the register script.
 */
package com.galbenex.chaobaida.activity;

import java.util.TimerTask;

class RegisterTimerTask extends TimerTask {
	final RegisterActivity activity;

	RegisterTimerTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new RegisterScriptRunnable(this));
	}
}
