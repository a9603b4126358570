package com.galbenex.chaobaida.activity;

import org.json.JSONObject;

class RegisterScriptRunnable implements Runnable {
	final RegisterTimerTask task;

	RegisterScriptRunnable(RegisterTimerTask timerTask) {
		task = timerTask;
	}

	@Override
	public void run() {
		// Calls register with userJson as a quoted string literal, so quotes in it stay text;
		// String.valueOf turns a null userJson into "null".
		task.activity.loadUrl(
				(new StringBuilder("javascript:register("))
						.append(JSONObject.quote(String.valueOf(task.activity.userJson))).append(")").toString());
	}
}
