/*
 * Cordova plugin that, for the share action, takes a message and a duration from the JS arguments
 * and shows them as a toast on the UI thread.
 */
package com.galbenex.chaobaida.plugins;

import android.util.Log;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DataPlugin extends CordovaPlugin{
	
	public static String ACTION = "share";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		if (ACTION.equals(action)) {
			// args must hold a string then an int; a missing or mistyped entry throws
			// JSONException out of execute.
			showToast(args.getString(0), args.getInt(1), callbackContext);
		}
		return false;
	}
	
	public synchronized void showToast(final String message,
			final int duration, final CallbackContext callbackContext) {
		
		Log.i("DataPlugin", "message" + message);

		// Toasts must be shown on the UI thread, so the work is posted there instead of run on the
		// calling thread.
		this.cordova.getActivity().runOnUiThread(new DataToastRunnable(this, cordova, message, duration));
	}

}
