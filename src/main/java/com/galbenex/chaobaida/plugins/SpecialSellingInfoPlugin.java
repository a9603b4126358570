/*
 * Cordova plugin that, for the send action, reads a message string and an int duration from the JS
 * arguments and shows them as a toast through a runnable posted to the UI thread.
 */
package com.galbenex.chaobaida.plugins;

import android.util.Log;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SpecialSellingInfoPlugin extends CordovaPlugin{
	
	public static String ACTION = "send";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		if (ACTION.equals(action)) {
			// A missing or non-numeric second argument throws JSONException before anything is
			// shown.
			showToast(args.getString(0), args.getInt(1), callbackContext);
		}
		return false;
	}
	
	public synchronized void showToast(final String message,
			final int duration, final CallbackContext callbackContext) {
		
		Log.i("SpecialSellingInfoPlugin", "message" + message);
		this.cordova.getActivity().runOnUiThread(new SpecialSellingToastRunnable(
				this, cordova, message, duration));
	}

}
