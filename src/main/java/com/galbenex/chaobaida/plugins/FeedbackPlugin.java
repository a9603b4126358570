/*
 * Cordova plugin that opens FeedbackActivity from the Cordova activity when JS calls the go
 * action; other actions do nothing.
 */
package com.galbenex.chaobaida.plugins;

import com.galbenex.chaobaida.activity.FeedbackActivity;
import com.galbenex.chaobaida.util.IntentUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

public class FeedbackPlugin extends CordovaPlugin {
	
	public static String ACTION = "go";
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		
		// args are ignored, and execute returns false for every action, handled or not.
		if (ACTION.equals(action)) {
			openFeedback();
		}
		return false;
	}
	
	public synchronized void openFeedback() {
		IntentUtil.startActivity(cordova.getActivity(),
				FeedbackActivity.class);
	}

}
