/*
 * Runs on the UI thread after a failed theme load; it hides the loading layout and toasts a
 * network error.
 */
package com.galbenex.chaobaida.activity;

import android.view.View;
import android.widget.Toast;

class ThemeLoadFailureRunnable implements Runnable {

	ThemeLoadFailureRunnable(final ThemeLoadThread loadThread) {

		this.loadThread = loadThread;

	}

	final ThemeLoadThread loadThread;

	@Override
	public void run() {
		loadThread.activity.loadingLayout.setVisibility(View.GONE);
		Toast.makeText(loadThread.activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
	}

}
