/*
 * Carries a toast's text and duration into a Runnable so the toast is made on the UI thread with
 * the Cordova activity as context; run reads only cordova, message and duration.
 */
package com.galbenex.chaobaida.plugins;

import android.widget.Toast;

import org.apache.cordova.api.CordovaInterface;

/**
 * Shows ToastPlugin's toast on the UI thread. duration should be Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
class ToastRunnable implements Runnable {

	final ToastPlugin plugin;

	private final CordovaInterface cordova;

	private final String message;

	private final int duration;

	ToastRunnable(ToastPlugin plugin, CordovaInterface cordova, final String message,
			final int duration) {
		this.plugin = plugin;
		this.cordova = cordova;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(this.cordova.getActivity(), this.message,
				this.duration).show();
	}
}
