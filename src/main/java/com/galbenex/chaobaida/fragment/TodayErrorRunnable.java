/*
 * Shows a network error toast on the UI thread when TodayFetchThread gets no today offers.
 */
package com.galbenex.chaobaida.fragment;

import android.widget.Toast;

class TodayErrorRunnable implements Runnable {

	final TodayFetchThread owner;

	TodayErrorRunnable(TodayFetchThread todayFetchThread) {
		owner = todayFetchThread;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}
}
