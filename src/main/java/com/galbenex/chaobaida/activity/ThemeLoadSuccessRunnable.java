/*
 * Runs on the UI thread after a successful theme load. If there are any items, it fills the
 * current page, advances page and nudges the scroll. It hides the loading layout in every case.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;

class ThemeLoadSuccessRunnable implements Runnable {

	ThemeLoadSuccessRunnable(ThemeLoadThread loadThread) {

		this.loadThread = loadThread;

	}

	final ThemeLoadThread loadThread;

	@Override
	public void run() {
		if (loadThread.activity.trendList.getItems().size() > 0) {
			loadThread.activity.fillColumns(loadThread.activity.page++, loadThread.activity.pageSize);
			loadThread.activity.nudgeScroll();
		}
		loadThread.activity.loadingLayout.setVisibility(View.GONE);
	}

}
