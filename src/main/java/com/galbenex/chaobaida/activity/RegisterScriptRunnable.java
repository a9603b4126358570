package com.galbenex.chaobaida.activity;

class RegisterScriptRunnable implements Runnable {
	final RegisterTimerTask task;

	RegisterScriptRunnable(RegisterTimerTask registertimertask) {
		task = registertimertask;
	}

	@Override
	public void run() {
		// Calls register with userJson in single quotes; String.valueOf turns a null userJson into
		// "null".
		task.activity.loadUrl(
				(new StringBuilder("javascript:register('"))
						.append(String.valueOf(task.activity.userJson)).append("')").toString());
	}
}
