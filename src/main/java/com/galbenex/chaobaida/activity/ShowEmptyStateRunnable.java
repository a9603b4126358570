package com.galbenex.chaobaida.activity;

import android.view.View;

/**
 * Swaps the loading indicator for the empty-list tips.
 */
class ShowEmptyStateRunnable implements Runnable {
	final CollectionLoadThread outer;

	ShowEmptyStateRunnable(CollectionLoadThread loadThread) {
		outer = loadThread;
	}

	@Override
	public void run() {
		outer.activity.tipsLayout.setVisibility(View.VISIBLE);
		outer.activity.loadingLayout.setVisibility(View.GONE);
	}
}
