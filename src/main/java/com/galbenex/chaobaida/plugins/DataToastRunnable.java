/*
 * Runnable that shows one toast with the stored text and duration on the Cordova activity;
 * DataPlugin posts it to the UI thread.
 */
package com.galbenex.chaobaida.plugins;

import android.widget.Toast;

import org.apache.cordova.api.CordovaInterface;

class DataToastRunnable implements Runnable {
	
	final DataPlugin plugin;

	private final CordovaInterface cordova;

	private final String message;

	private final int duration;

	DataToastRunnable(DataPlugin plugin, CordovaInterface cordova, final String message,
			final int duration) {
		this.plugin = plugin;
		this.cordova = cordova;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		// Toast.makeText receives the duration unchanged, expecting LENGTH_SHORT or LENGTH_LONG.
		Toast.makeText(this.cordova.getActivity(), this.message,
				this.duration).show();
	}
}
