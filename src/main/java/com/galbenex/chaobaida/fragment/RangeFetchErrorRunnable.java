/*
 * Run on the UI thread by RangeFetchThread when the past-offers fetch returns null or an empty
 * list; shows a network error toast.
 */
package com.galbenex.chaobaida.fragment;

import android.widget.Toast;

class RangeFetchErrorRunnable implements Runnable {

	final RangeFetchThread owner;

	RangeFetchErrorRunnable(RangeFetchThread rangeFetchThread) {
		owner = rangeFetchThread;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT)
				.show();
	}
}
