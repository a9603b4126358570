/*
 * Opens the system wireless settings screen from a dialog button, launching it with
 * startActivityForResult and request code 0.
 */
package com.galbenex.chaobaida.activity;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsListener implements android.content.DialogInterface.OnClickListener {

	WirelessSettingsListener(SplashActivity activity) {
		this.activity = activity;
	}

	final SplashActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivityForResult(intent, 0);
	}

}
