/*
 * Shows a network error toast on the UI thread when TomorrowFetchThread gets no tomorrow offers.
 */
package com.galbenex.chaobaida.fragment;

import android.widget.Toast;

class TomorrowErrorRunnable implements Runnable {

	final TomorrowFetchThread owner;

	TomorrowErrorRunnable(TomorrowFetchThread tomorrowFetchThread) {
		owner = tomorrowFetchThread;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}
}
