/*
 * Cordova plugin registered for the login action that also serves as a Handler callback; execute
 * returns false for every action, and handleMessage returns false, leaving every message
 * unhandled.
 */
package com.galbenex.chaobaida.plugins;

import android.os.Handler;
import android.os.Message;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

public class OtherLoginPlugin extends CordovaPlugin implements Handler.Callback{
	
	public static String ACTION = "login";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		ACTION.equals(action);
		return false;
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
