/*
 * Records the offered version through app.ignoreUpdate, then schedules the jump home with a delay
 * of 300.
 */
package com.galbenex.chaobaida.activity;

import android.content.DialogInterface;

class SplashRetryListener implements android.content.DialogInterface.OnClickListener{

	SplashRetryListener(SplashActivity activity) {
		this.activity = activity;
	}

	final SplashActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.ignoreUpdate(activity.versionInfo);
		activity.postHomeDelay(300);
	}

}
