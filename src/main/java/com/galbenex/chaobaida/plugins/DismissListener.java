/*
 * Whenever the browser dialog is dismissed, tells the JS side by sending an update whose only key,
 * type, holds the browser's close event.
 */
package com.galbenex.chaobaida.plugins;

import android.content.DialogInterface;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class DismissListener implements DialogInterface.OnDismissListener {

	final BrowserDialogRunnable parent;

	DismissListener(BrowserDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", ChildBrowser.CLOSE_EVENT);
			parent.browser.sendUpdate(obj, false);
		} catch (JSONException e) {
			Log.d("ChildBrowser", "Should never happen");
		}
	}
}
