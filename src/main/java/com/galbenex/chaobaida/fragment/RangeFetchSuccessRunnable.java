/*
 * UI step after a non-empty past-offers fetch: creates and attaches the adapter only the first
 * time, then hides the loading indicator.
 */
package com.galbenex.chaobaida.fragment;

import android.view.View;

class RangeFetchSuccessRunnable implements Runnable {

	final RangeFetchThread owner;

	RangeFetchSuccessRunnable(RangeFetchThread rangeFetchThread) {
		owner = rangeFetchThread;
	}

	@Override
	public void run() {
		if (owner.owner.beforeAdapter == null) {
			owner.owner.beforeAdapter = owner.owner.new BeforeAdapter();
			owner.owner.beforeListView.setAdapter(owner.owner.beforeAdapter);
		}
		// 隐藏加载动画
		owner.owner.beforeLoading.setVisibility(View.INVISIBLE);
	}
}
