/*
 * Cordova plugin for the toast action: logs the message and duration under the tag toast, then
 * posts a ToastRunnable built from them to the UI thread.
 */
package com.galbenex.chaobaida.plugins;

import android.util.Log;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * javascript接口的插件
 * Javascript接口中包含一个接口函数:showToast，该接口函数会根据调用时传入的参数显示相应的Tosat.
 * @see ToastRunnable
 * 
 */
public class ToastPlugin extends CordovaPlugin {

	public static String ACTION = "toast";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		if (ACTION.equals(action)) {
			// Both arguments are read once for the log and again for the call, so a missing one
			// throws JSONException before anything is posted.
			Log.i(ACTION, "message:" + args.getString(0) + ",length:"
					+ args.getInt(1));
			showToast(args.getString(0), args.getInt(1), callbackContext);
		}

		return false;
	}

	/**
	 * Toast实现函数
	 */
	public synchronized void showToast(final String message,
			final int duration, final CallbackContext callbackContext) {
		
		// runOnUiThread runs the runnable at once when already on the UI thread and otherwise
		// queues it there.
		this.cordova.getActivity().runOnUiThread(new ToastRunnable(this, cordova, message,
				duration));
	}
}
