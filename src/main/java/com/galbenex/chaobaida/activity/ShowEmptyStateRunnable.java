/*
 * UI step for the collection load thread that shows the empty tips and hides the loading layout,
 * without touching the list or the adapter.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

class ShowEmptyStateRunnable implements Runnable {
	final CollectionLoadThread loadThread;

	ShowEmptyStateRunnable(CollectionLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		loadThread.activity.tipsLayout.setVisibility(View.VISIBLE);
		loadThread.activity.loadingLayout.setVisibility(View.GONE);
	}
}
