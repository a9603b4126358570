/*
 * Handles the network-warning dialog button by scheduling the jump home with a delay of 300. It
 * also shows a long toast asking the user to check the connection.
 */
package com.galbenex.chaobaida.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class NetworkWarningListener implements android.content.DialogInterface.OnClickListener {

	NetworkWarningListener(SplashActivity activity) {
		this.activity = activity;
	}

	final SplashActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.postHomeDelay(300);
		Toast.makeText(activity, "请检查网络连接，否则会影响你使用潮百搭喔", Toast.LENGTH_LONG).show();
	}

}
